/*
 * Shows a room chat as a lazy list laid out in reverse, so the newest entries sit at the bottom
 * and paging starts when the far end of the list comes into view. One effect handles a
 * scroll-to-bottom request and always hands the flag back through onResetScrollBottom. A second
 * effect calls onLoadMore when a derived paging condition turns true. Each row comes from the
 * caller's itemContent or, if none is given, from the private item composable, which builds styled
 * text with inline icon and spacer slots and passes it to EmojiText.
 */
package com.sh.mwgame.ui.component

import android.util.Log
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.sh.baseui.emoji.ui.EmojiText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color3ABEEF
import com.sh.bridge.ui.theme.colorFFA00A
import com.sh.commondata.api.common.bean.RoomChatMessage
import com.sh.commondata.api.common.bean.RoomMessageScope
import com.sh.commondata.api.common.bean.RoomMessageType
import com.sh.mwgame.R

/**
 * 聊天消息列表
 *
 * @param data 聊天消息数据
 * @param scrollBottom 是否滚动到底部
 * @param onResetScrollBottom 重置[scrollBottom]的回调
 * @param isLoading 是否正在加载更多
 * @param hasNext 是否有下一页
 * @param onLoadMore 加载下一页的回调
 * @param hideRoomSimpleText 是否隐藏房间消息前的【房间】标识（消息弹窗已按频道分页）
 */
@Composable
fun RoomChatMessageList(
    data: List<RoomChatMessage>,
    modifier: Modifier = Modifier,
    scrollBottom: Boolean = false,
    onResetScrollBottom: () -> Unit,
    isLoading: Boolean,
    hasNext: Boolean,
    onLoadMore: () -> Unit = {},
    state: LazyListState = rememberLazyListState(),
    autoScrollOnlyWhenAtBottom: Boolean = false,
    hideRoomSimpleText: Boolean = false,
    getKey: ((RoomChatMessage) -> Any)? = null,
    itemContent: (@Composable (RoomChatMessage) -> Unit)? = null
) {
    // Keyed on scrollBottom, so this runs only when the flag changes. onResetScrollBottom runs
    // even when data is empty or the scroll is skipped; otherwise the flag would stay true and a
    // later request would not restart the effect.
    LaunchedEffect(scrollBottom) {
        if (scrollBottom && data.isNotEmpty()) {
            // The list is laid out reversed, so item 0 at offset 0 is the bottom
            val isAtBottom = state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0
            // With autoScrollOnlyWhenAtBottom false the list always jumps. With it true, index 0
            // at offset 0 scrolls, but index 3 keeps the user's place.
            if (!autoScrollOnlyWhenAtBottom || isAtBottom) {
                state.scrollToItem(0)
            }
        }
        onResetScrollBottom()
    }

    // Keyed on isLoading and hasNext so the derived state sees their new values, while layoutInfo
    // reads inside derivedStateOf make scrolling recompute it. Example: totalItemsCount 20 and
    // last visible index 19 give true once not loading and hasNext.
    val shouldLoadMore by remember(isLoading, hasNext) {
        derivedStateOf {
            val lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull()
            Log.d("TAG", "hasNext=$hasNext,lastVisibleItem=${lastVisibleItem?.index}")
            !isLoading && hasNext && lastVisibleItem?.index != null && lastVisibleItem.index >= state.layoutInfo.totalItemsCount - 1
        }
    }
    // Keyed on the boolean, so onLoadMore fires once per false-to-true change rather than on every
    // scroll frame.
    LaunchedEffect(shouldLoadMore) {
        Log.d("TAG", "shouldLoadMore=$shouldLoadMore")
        if (shouldLoadMore) {
            onLoadMore()
        }
    }
    LazyColumn(
        modifier,
        state,
        reverseLayout = true
    ) {
        if (data.isNotEmpty()) {
            // A key lambda is built only when getKey is given; otherwise items are keyed by
            // position.
            items(data.size, key = getKey?.let { keyOf -> { index: Int -> keyOf(data[index]) } }) { index ->
                itemContent?.invoke(data[index]) ?: RoomChatMessageItem(data[index], Modifier.fillMaxWidth(), hideRoomSimpleText)
            }
        }
    }
}

@Composable
private fun RoomChatMessageItem(message: RoomChatMessage, modifier: Modifier = Modifier, hideRoomSimpleText: Boolean = false) {
    // 房间频道的玩家消息在隐藏时不显示【房间】标识
    val hideTypeIcon = hideRoomSimpleText && message.type2 == RoomMessageType.USER_MESSAGE.type &&
            message.scope == RoomMessageScope.ROOM_MESSAGE.type
    // The icon and spacer slots are left out when hideTypeIcon is true, and system messages get no
    // sender prefix.
    val annotatedString = buildAnnotatedString {
        val iconId = "type"
        val iconSpaceId = "typeSpace"
        if (!hideTypeIcon) {
            appendInlineContent(iconId)
            appendInlineContent(iconSpaceId)
        }
        if (message.type2 != RoomMessageType.SYSTEM_MESSAGE.type) {
            withStyle(style = SpanStyle(color = color3ABEEF)) {
                append("${message.senderName}：")
            }
        }
        append(message.content)
    }
    // These keys must match the ids passed to appendInlineContent above, or the slots render
    // empty.
    val inlineContent = mapOf(
        "type" to InlineTextContent(
            placeholder = Placeholder(
                width = 31.sp,
                height = 11.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            ShIcon(
                painterResource(
                    when (message.type2) {
                        RoomMessageType.SYSTEM_MESSAGE.type -> R.mipmap.game_icon_room_message_type_system
                        // A user message with team scope gets the team icon; every other user
                        // scope and any unknown type falls back to the room icon.
                        RoomMessageType.USER_MESSAGE.type -> if (message.scope == RoomMessageScope.TEAM_MESSAGE.type) R.mipmap.game_icon_room_message_type_team else R.mipmap.game_icon_room_message_type_room
                        else -> R.mipmap.game_icon_room_message_type_room
                    }
                ),
                Modifier.fillMaxSize()
            )
        },
        "typeSpace" to InlineTextContent(
            placeholder = Placeholder(
                width = 6.sp,
                height = 1.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {

        }
    )

    // The base color covers the content only, because the sender span sets its own color.
    EmojiText(
        annotatedString,
        modifier = modifier,
        color = if (message.type2 == RoomMessageType.SYSTEM_MESSAGE.type) colorFFA00A else Color.White,
        fontSize = 12.sp,
        emojiSize = 16.sp,
        lineHeight = 20.sp,
        inlineContent = inlineContent
    )
}
