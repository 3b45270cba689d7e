/*
 * Main tab positions; declaration order differs from index, so use index.
 */
package com.sh.bridge.consts

enum class MainTabIndex(val index: Int) {
    HOME(0),
    FIND_GAME(1),
    COMMUNITY(3),
    ROOM_CENTER(2),
    MINE(4)
}
