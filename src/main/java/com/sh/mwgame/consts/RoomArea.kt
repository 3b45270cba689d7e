/*
 * Room areas, each carrying the lowercase string value that represents it.
 */
package com.sh.mwgame.consts

enum class RoomArea(val value: String) {
    LIST("list"),
    LOBBY("lobby")
}
