/*
 * Room states with integer codes: NONE is 1 and GAMING is 2.
 */
package com.sh.mwgame.consts

enum class RoomStatus(val status:Int) {
    NONE(1),
    GAMING(2)
}
