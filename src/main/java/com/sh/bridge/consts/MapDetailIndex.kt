/*
 * Pairs each map-detail tab position with a string tab key.
 */
package com.sh.bridge.consts

enum class MapDetailIndex(
    val index: Int,
    val tab: String
) {
    GAME(0, "game"), COMMENT(1, "comment"),
    ROOM(2, "room"), COMMUNITY(3, "community"),
    RANKING(4, "ranking")
}
