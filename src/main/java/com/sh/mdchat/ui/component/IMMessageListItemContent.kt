/*
 * Renders one row of a chat message list by index, choosing a composable from the row's MessageRow
 * subtype. Text bubbles and shared-room cards look up the sender's avatar frame in an observed
 * map, so reading avatarFrames.value here recomposes those rows when the map changes.
 */
package com.sh.mdchat.ui.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.sh.bridge.ui.component.BubbleMessageItem
import com.sh.bridge.ui.component.SystemMessageItem
import com.sh.commondata.api.common.bean.RoomInfo

internal class IMMessageListItemContent(
    private val items: List<MessageRow>,
    private val onJoinRoomClick: (RoomInfo) -> Unit,
    private val avatarFrames: State<Map<String, String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        when (val row = items[index]) {
            is MessageRow.TimeDivider -> {
                TimeDividerText(row.time)
            }

            is MessageRow.SystemMessage -> {
                SystemMessageItem(row.text)
            }

            is MessageRow.Tip -> {
                SystemTipText(row.text)
            }

            is MessageRow.TextBubble -> {
                BubbleMessageItem(
                    row.msg.isSelf,
                    row.msg.faceUrl,
                    row.msg.nickName ?: row.msg.sender ?: "",
                    row.msg.textElem?.text ?: "",
                    avatarFrames.value[row.msg.sender ?: ""] ?: "",

                    )
            }

            is MessageRow.ShareRoom -> {
                ShareRoomMessageItem(
                    row.msg,
                    row.info,
                    avatarFrames.value[row.msg.sender ?: ""] ?: "",
                    onJoinRoomClick
                )
            }
        }
    }
}
