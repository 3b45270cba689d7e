/*
 * Lists the placements a popup dialog can take; the update dialog uses CENTER.
 */
package com.sh.bridge.ui.dialog

enum class DirectionState{
    TOP,
    LEFT,
    RIGHT,
    BOTTOM,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    CENTER
}
