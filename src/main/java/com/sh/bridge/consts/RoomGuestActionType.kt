/*
 * Holds the single action a room guest can take: changing seat.
 */
package com.sh.bridge.consts

enum class RoomGuestActionType {
    CHANGE_PLACE,  //换位子
}
