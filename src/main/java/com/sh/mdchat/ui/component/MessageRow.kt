/*
 * Models the kinds of row a chat list can show, from time dividers and notices to message bubbles
 * and shared-room cards, each carrying its own key.
 */
package com.sh.mdchat.ui.component

import com.sh.commondata.api.common.bean.RoomInfo
import com.tencent.imsdk.v2.V2TIMMessage

sealed class MessageRow {
    /**
     * Every subtype receives its key through the constructor, and nothing here checks that keys
     * are unique.
     */
    abstract val key: String

    class TimeDivider(val time: Long, override val key: String) : MessageRow()
    class SystemMessage(val text: String, override val key: String) : MessageRow()
    class Tip(val text: String, override val key: String) : MessageRow()
    class TextBubble(val msg: V2TIMMessage, override val key: String) : MessageRow()
    class ShareRoom(
        val msg: V2TIMMessage,
        val info: RoomInfo,
        override val key: String
    ) : MessageRow()

}
