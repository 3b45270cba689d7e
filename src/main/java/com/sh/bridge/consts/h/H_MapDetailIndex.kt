/*
 * Pairs each tab's zero-based position with the string key that names it.
 */
package com.sh.bridge.consts.h

enum class H_MapDetailIndex(val index: Int, val tab: String) {
    GAME(0, "game"),
    COMMENT(1, "comment"),
    ROOM(2, "room"),
    RANKING(3, "ranking")
}
