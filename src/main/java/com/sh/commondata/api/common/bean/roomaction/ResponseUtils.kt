/*
 * Parses JSON strings from server responses and room socket events into plain values or a
 * RoomChatMessage. The results go to a callback supplied by the caller rather than being returned.
 * No state is kept between calls.
 */
package com.sh.commondata.api.common.bean.roomaction

import com.google.gson.Gson
import com.sh.commondata.api.common.bean.RoomChatMessage
import org.json.JSONObject

/**
 * 响应工具类
 */
object ResponseUtils {
    /**
     * 解析响应结果
     */
    fun parseResponseData(data: String?, result: (code: String, message: String, title: String) -> Unit) {
        // A null payload skips parsing, so every field below takes its default. Malformed JSON
        // makes the JSONObject constructor throw.
        val data = if (data != null) JSONObject(data) else null
        // A missing code reports "-1", and a missing message or title reports an empty string. For
        // example, {"code":"0"} yields ("0", "", "").
        result.invoke(
                if (data != null && data.has("code")) data.getString("code") else "-1",
                if (data != null && data.has("message")) data.getString("message") else "",
                if (data != null && data.has("title")) data.getString("title") else ""
        )
    }
    /**
     * 解析房间toast信息
     */
    fun parseSocketToastData(data: String?, onToast: (content: String, showOutside: Boolean) -> Unit) {
        val data = if (data != null) JSONObject(data) else null
        val content = if (data != null && data.has("content")) data.getString("content") else ""
        // An absent showOutside flag is treated as false.
        val showOutside = if (data != null && data.has("showOutside")) data.getBoolean("showOutside") else false
        onToast.invoke(content!!, showOutside)
    }
    /**
     * 解析房间静音状态
     */
    fun parseSocketMuteStatusData(data: String?, onMuted: (isMuted: Boolean) -> Unit) {
        val data = if (data != null) JSONObject(data) else null
        val isMuted = if (data != null && data.has("muted")) data.getBoolean("muted") else false
        onMuted.invoke(isMuted)
    }
    /**
     * 解析房间聊天消息
     */
    fun parseRoomChatData(data: String?, onResult: (RoomChatMessage) -> Unit) {
        // Gson fills RoomChatMessage fields by matching JSON key names.
        val message = Gson().fromJson(data, RoomChatMessage::class.java)
        onResult.invoke(message!!)
    }
}
