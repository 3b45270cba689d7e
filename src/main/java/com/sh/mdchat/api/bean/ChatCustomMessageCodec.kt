/*
 * Wraps a payload in a JSON envelope with a "type" tag and a "body" tree, and unwraps such
 * envelopes from raw UTF-8 bytes. encode builds the envelope, while each decoder parses the bytes,
 * compares "type" to one ChatCustomMsgType constant and reads "body" only when it matches. Null
 * input, a different type and any parse or cast exception all give null, so a payload of another
 * kind is simply rejected. One lazily created Gson instance is shared by all calls.
 */
package com.sh.mdchat.api.bean

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sh.commondata.api.common.bean.RoomInfo

object ChatCustomMessageCodec {
    private val gson by lazy { Gson() }

    /**
     * For example, encode(ChatCustomMsgType.TIPS_MESSAGE, x) returns {"type":"tips","body":<x as
     * JSON>}.
     */
    fun encode(type: String, data: Any): String {
        val obj = JsonObject().apply {
            addProperty("type", type)
            add("body", gson.toJsonTree(data))
        }
        return obj.toString()
    }

    fun decodeShareRoom(data: ByteArray?): RoomInfo? {
        if (data == null) return null
        return try {
            val json = String(data, Charsets.UTF_8)
            val obj = gson.fromJson(json, JsonObject::class.java)
            // Gson returns null for empty text, so obj may be null; the safe calls then make the
            // check fail and return null.
            if (obj?.get("type")?.asString != ChatCustomMsgType.SHARE_ROOM) return null
            gson.fromJson(obj.get("body"), RoomInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun decodeSystemMessage(data: ByteArray?): String? {
        if (data == null) return null
        return try {
            val json = String(data, Charsets.UTF_8)
            val obj = gson.fromJson(json, JsonObject::class.java)
            if (obj?.get("type")?.asString != ChatCustomMsgType.SYSTEM_MESSAGE) return null
            // If body is missing, fromJson gives null and reading content throws, which the catch
            // turns into null.
            val customMsg = gson.fromJson(obj.get("body"), TextCustomMessage::class.java)
            customMsg.content
        } catch (e: Exception) {
            null
        }
    }

    fun decodeTipsMessage(data: ByteArray?): String? {
        if (data == null) return null
        return try {
            val json = String(data, Charsets.UTF_8)
            val obj = gson.fromJson(json, JsonObject::class.java)
            if (obj?.get("type")?.asString != ChatCustomMsgType.TIPS_MESSAGE) return null
            val customMsg = gson.fromJson(obj.get("body"), TextCustomMessage::class.java)
            customMsg.content
        } catch (e: Exception) {
            null
        }
    }

    fun decodeMuteStatusChanged(data: ByteArray?): Boolean? {
        if (data == null) return null
        return try {
            val json = String(data, Charsets.UTF_8)
            val obj = gson.fromJson(json, JsonObject::class.java)
            if (obj?.get("type")?.asString != ChatCustomMsgType.MUTE_STATUS_CHANGED) return null
            // A body that is not a JSON object makes getAsJsonObject throw a ClassCastException,
            // which the catch handles.
            val body = obj.getAsJsonObject("body")
            // A missing status field yields null, not false.
            body?.get("status")?.asBoolean
        } catch (e: Exception) {
            null
        }
    }
}
