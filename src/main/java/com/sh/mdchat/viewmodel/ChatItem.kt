/*
 * Models chat-list rows as a closed set of kinds, each with a time and a string key.
 * Message-backed kinds derive the key from the SDK message ID. Local system rows and tips build
 * the key from time and text. sdkMessage returns the underlying message where a kind has one.
 */
package com.sh.mdchat.viewmodel

import com.sh.commondata.api.common.bean.RoomInfo
import com.tencent.imsdk.v2.V2TIMMessage

sealed class ChatItem(val time: Long) {

    abstract val uniqueKey: String

    open val sdkMessage: V2TIMMessage?
        get() = null

    class Text(
        val msg: V2TIMMessage,
        time: Long = msg.timestamp,
    ) : ChatItem(time) {
        /**
         * An empty or null message ID falls back to this object's identity hash, so the key
         * matches only for the same message instance.
         */
        override val uniqueKey: String =
            msg.msgID?.takeIf { it.isNotEmpty() } ?: "local_${System.identityHashCode(msg)}"

        override val sdkMessage: V2TIMMessage?
            get() = msg
    }

    class ShareRoom(
        val msg: V2TIMMessage,
        val info: RoomInfo,
        time: Long = msg.timestamp,
    ) : ChatItem(time) {
        override val uniqueKey: String =
            msg.msgID?.takeIf { it.isNotEmpty() } ?: "local_${System.identityHashCode(msg)}"

        override val sdkMessage: V2TIMMessage?
            get() = msg
    }

    class SystemMessage(
        val text: String,
        time: Long,
        key: String,
        val msg: V2TIMMessage? = null,
    ) : ChatItem(time) {
        override val uniqueKey: String = key

        override val sdkMessage: V2TIMMessage?
            get() = msg

        companion object {
            fun fromSdk(msg: V2TIMMessage, text: String, time: Long = msg.timestamp): SystemMessage {
                val key = msg.msgID?.takeIf { it.isNotEmpty() } ?: "local_${System.identityHashCode(msg)}"
                return SystemMessage(text = text, time = time, key = key, msg = msg)
            }

            /**
             * Builds a system row with no SDK message and stores whole seconds: now = 5432 ms
             * gives time 5 and key local_sys_5432_ plus the text hash.
             */
            fun local(text: String): SystemMessage {
                val now = System.currentTimeMillis()
                return SystemMessage(
                    text = text,
                    time = now / 1000,
                    key = "local_sys_${now}_${text.hashCode()}"
                )
            }
        }
    }

    class Tip(
        val text: String,
        time: Long,
        key: String = "tip_${time}_${text.hashCode()}"
    ) : ChatItem(time) {
        override val uniqueKey: String = key
    }
}
