/*
 * Pairs each room message kind with the string code it carries.
 */
package com.sh.commondata.api.common.bean

enum class RoomMessageType(
    val type: String,
) {
    //系统消息
    SYSTEM_MESSAGE("1"),

    //用户聊天消息
    USER_MESSAGE("2"),
}
