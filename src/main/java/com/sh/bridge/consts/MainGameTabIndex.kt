/*
 * Gives the game page's selected and all tabs their positions.
 */
package com.sh.bridge.consts

enum class MainGameTabIndex(val index: Int) {
    SELECTED(0),
    ALL(1)
}
