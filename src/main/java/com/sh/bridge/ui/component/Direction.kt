/*
 * Names the four sides: left, top, right and bottom, in that order.
 */
package com.sh.bridge.ui.component

// 方向
enum class Direction {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
