package com.sh.bridge.consts

/**
 * Room actions for the room master: kicking a player out, enabling a seat.
 */
enum class RoomMasterActionType {
    KICK_OUT,//踢人
    ENABLE_PLACE//启用位子
}
