/*
 * Holds the type and content of a chat message to send in a room.
 */
package com.sh.commondata.api.common.bean.roomaction

data class RoomSendMsgAction(
        //消息类型
        val type: String,
        //消息内容
        val content: String
)
