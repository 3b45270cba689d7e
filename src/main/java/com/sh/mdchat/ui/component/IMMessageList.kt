package com.sh.mdchat.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MapLevelLimitType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.DownloadBox
import com.sh.bridge.ui.component.DownloadConfirmProperties
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color464646
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.ui.theme.colorFFA00A
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdchat.viewmodel.ChatItem
import com.sh.mdchat.viewmodel.IMMessageListViewModel
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 5 * 60 = 300 seconds. The comparison uses ChatItem.time directly, so this assumes those times
 * are in seconds.
 */
private const val TIME_DIVIDER_GAP_SECONDS = 5 * 60L

@Composable
fun IMMessageListPage(
    conversationID: String,
    modifier: Modifier = Modifier,
    // 点击分享房间卡片加入房间
    onJoinRoomClick: (RoomInfo) -> Unit = {},
    // 收到 muteStatusChangeEvent 后调用，通知上层刷新 mute 状态
    onMuteChange: () -> Unit = {},
    viewModel: IMMessageListViewModel = viewModel(
        key = "IMMessageList_$conversationID",
        factory = IMMessageListViewModel.factory(conversationID)
    ),
) {
    val messages by viewModel.messages.collectAsState()
    val isLoadingOlder by viewModel.isLoadingOlder.collectAsState()
    val avatarFrames by viewModel.avatarFrames.collectAsState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // 当列表不在底部时累积的新消息条数；在底部时归零
    val newMessageCount = remember { mutableStateOf(0) }
    // Key of the earliest message received while away from the bottom. Null means nothing is
    // pending.
    val firstNewMsgKey = remember { mutableStateOf<String?>(null) }
    // 派生扁平消息行（涉及日期判定与可能的时间分隔），缓存避免重组重算
    val rows = remember(messages) { buildRows(messages) }

    // 首次有消息时滚到底部。reverseLayout 下底部即 index 0。
    LaunchedEffect(Unit) {
        // Suspends until the first non-empty list arrives, then scrolls once. Later updates are
        // handled by the event collectors below.
        snapshotFlow { messages.isNotEmpty() }.first { it }
        listState.scrollToItem(0)
    }

    // 滚动到距离旧端 5 条内 → 触发加载更多
    LaunchedEffect(listState, rows.size) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collectLatest { lastVisibleIndex ->
                val lastIndex = rows.lastIndex
                // The visible index counts the reversed list, so a high index means older
                // messages. With 20 rows, lastIndex is 19, so loading starts once index 14 or
                // higher is visible. At least two rows are required. The loading item's index
                // equals rows.size, which still passes the check, and loadOlder can run again each
                // time the emitted index changes inside this window.
                if (lastIndex > 0 && lastVisibleIndex != null &&
                    lastVisibleIndex >= lastIndex - 5
                ) {
                    viewModel.loadOlderMessages()
                }
            }
    }

    // 收到新消息事件：若用户在底部立即滚动，否则累积条数
    LaunchedEffect(Unit) {
        viewModel.recvMessageEvent.collectLatest {
            // Index 0 or 1 counts as being at the bottom. This tolerates one partly scrolled item
            // before new messages are counted instead of followed.
            if (listState.firstVisibleItemIndex <= 1) {
                listState.scrollToItem(0)
            } else {
                // Only the first unseen message is recorded, so tapping the banner jumps to the
                // oldest unread message, not the newest.
                if (firstNewMsgKey.value == null) {
                    firstNewMsgKey.value = it.uniqueKey
                }
                newMessageCount.value++
            }
        }
    }
    // 用户滚到底部时清空未读数（按 index 判定，reverseLayout 下 0 即底部）
    LaunchedEffect(Unit) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .collectLatest {
                // Uses the same threshold as the receive handler. If it differed, the banner could
                // reappear or stay while the list is effectively at the bottom.
                if (it <= 1) {
                    firstNewMsgKey.value = null
                    newMessageCount.value = 0
                }
            }
    }
    // 自己发出的消息自动滚到底部
    LaunchedEffect(Unit) {
        viewModel.sendMessageEvent.collectLatest {
            listState.scrollToItem(0)
        }
    }
    // 禁言状态变化：通知上层刷新 mute 状态
    LaunchedEffect(Unit) {
        viewModel.muteStatusChangeEvent.collectLatest {
            onMuteChange()
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // 倒排后首项是最新消息、在底部渲染；加载中项追加到末尾
            val reversed = rows.asReversed()
            // Stable keys let rows keep their position and state when older messages are
            // prepended.
            items(reversed, key = { it.key }) { row ->
                when (row) {
                    is MessageRow.TimeDivider -> TimeDividerText(row.time)
                    is MessageRow.Tip -> SystemTipText(row.text)
                    is MessageRow.SystemMessage -> SystemTipText(row.text)
                    is MessageRow.TextBubble -> TextMessageItem(
                        row.msg,
                        avatarFrames[row.msg.sender].orEmpty(),
                    )
                    is MessageRow.ShareRoom -> ShareRoomMessageItem(
                        row.msg,
                        row.info,
                        avatarFrames[row.msg.sender].orEmpty(),
                        onJoinRoomClick,
                    )
                }
            }
            // Added after the reversed rows, so under reverseLayout the spinner appears at the
            // top, next to the oldest messages.
            if (isLoadingOlder) {
                item(key = "loading_older") {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(strokeWidth = 3.dp, modifier = Modifier.size(20.dp))
                    }
                }
            }
        }
        // 新消息提示条
        if (newMessageCount.value > 0) {
            // Overlays the list at the bottom. It is shown only while unseen messages have been
            // counted.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = if (CommonUtil.isLandscape()) 16.dp else 0.dp,
                        end = if (CommonUtil.isLandscape()) 16.dp else 0.dp,
                        bottom = if (CommonUtil.isLandscape()) 0.dp else 4.dp,
                    )
                    .fillMaxWidth()
                    .height(20.dp)
                    .background(color464646)
                    .shSingleClickable(onClick = {
                        val key = firstNewMsgKey.value
                        scope.launch {
                            // 跳到第一条新消息；倒排后下标需换算，找不到时回到底部
                            val index = rows.indexOfFirst {
                                key != null && (it.key == "msg_$key" || it.key == "tip_$key")
                            }
                            // rows is in ascending order but the list shows it reversed, so the
                            // row index is mirrored. For example, with 10 rows and the key at
                            // index 7, the target is 9 - 7 = 2. The loading item comes after every
                            // message row, so it never shifts this index. If the key is not found,
                            // the list goes back to the bottom.
                            listState.scrollToItem(if (index >= 0) rows.lastIndex - index else 0)
                            // Reset here directly rather than waiting for the index watcher. The
                            // jump may land above index 1, where the watcher would not clear them.
                            newMessageCount.value = 0
                            firstNewMsgKey.value = null
                        }
                    }),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "${newMessageCount.value} 条消息",
                    color = Color.White,
                    fontSize = 10.sp,
                )
            }
        }
    }
}

/**
 * Flattens chat items into display rows in their given order, with time dividers inserted between
 * them. An empty list gives no rows.
 */
private fun buildRows(list: List<ChatItem>): List<MessageRow> {
    val rows = mutableListOf<MessageRow>()
    // 条目按 time 升序到达；前后两条时间差达到阈值拆分新分组
    list.forEachIndexed { index, item ->
        val prev = list.getOrNull(index - 1)
        // The first item always gets a divider. After that, a divider is added when a gap reaches
        // 300 seconds. For times 1000, 1200, 1500, the gaps are 200 and 300, so dividers go before
        // 1000 and 1500. A smaller or negative gap never adds a divider.
        if (prev == null || item.time - prev.time >= TIME_DIVIDER_GAP_SECONDS) {
            // Divider keys come from the time, and message keys come from uniqueKey. The list uses
            // these keys as item keys, so they must not repeat across rows.
            rows.add(MessageRow.TimeDivider(item.time, "time_${item.time}"))
        }
        when (item) {
            is ChatItem.Tip -> rows.add(MessageRow.Tip(item.text, "tip_${item.uniqueKey}"))
            is ChatItem.Text -> rows.add(MessageRow.TextBubble(item.msg, "msg_${item.uniqueKey}"))
            is ChatItem.ShareRoom -> rows.add(
                MessageRow.ShareRoom(item.msg, item.info, "msg_${item.uniqueKey}"),
            )
            is ChatItem.SystemMessage -> rows.add(
                MessageRow.SystemMessage(item.text, "msg_${item.uniqueKey}"),
            )
        }
    }
    return rows
}

@Composable
internal fun TimeDividerText(time: Long) {
    Text(
        text = DateTimeFormatUtils.formatChatTime(time),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        color = Color(0xFF999999),
        fontSize = 11.sp,
        textAlign = TextAlign.Center,
    )
}

@Composable
internal fun SystemTipText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        color = Color(0xFF888888),
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

@Composable
internal fun ShareRoomMessageItem(
    message: V2TIMMessage,
    info: RoomInfo,
    avatarFrame: String,
    onJoinClick: (RoomInfo) -> Unit,
) {
    val isMine = message.isSelf
    // 气泡容器：限宽
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // Bubble width is capped at 80% of the row, so long room names ellipsize instead of
        // pushing into the avatar.
        val maxBubble = maxWidth * 0.8f
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Other people's avatars go on the left. Your own avatar is added after the column so
            // it sits on the right.
            if (!isMine) {
                AvatarBox(35, avatarFrame, message.faceUrl)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = if (isMine) Alignment.End else Alignment.Start,
            ) {
                // Falls back to the sender ID, then to an empty string, so the name line is always
                // present.
                val name = message.nickName ?: message.sender ?: ""
                Text(
                    text = name,
                    modifier = Modifier
                        .padding(horizontal = 10.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                )
                // Null map fields become empty strings before reaching DownloadMapInfo. The click
                // lambda is remembered per callback and room so it is not rebuilt on every
                // recomposition.
                DownloadBox(map = DownloadMapInfo.empty.copy(
                    mapId = info.mapId ?: "",
                    version = info.mapVersion ?: "",
                    name = info.mapName ?: "",
                    icon = info.mapIcon ?: ""
                ), modifier = Modifier
                    .padding(
                        start = if (isMine) 0.dp else 10.dp,
                        top = 6.dp, end = if (isMine) 10.dp else 0.dp, bottom = 16.dp,
                    ),
                    downloadConfirmProperties = DownloadConfirmProperties(
                        showConfirmDialog = true,
                        downloadTips = "需先${CommonConfig.LOAD_TEXT}地图才可加入房间",
                        updateTips = "需先更新地图才可加入房间",
                        showDownloadProgress = true,
                    ), onCompleteClick = remember(onJoinClick, info) {
                        { _: DownloadMapInfo -> onJoinClick(info) }
                    }) {
                    Row(
                        modifier = Modifier
                            .align(if (isMine) Alignment.End else Alignment.Start)
                            .widthIn(max = maxBubble)
                            .clip(RoundedCornerShape(3.dp))
                            .background(color303030)
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        ShImage(
                            model = FileUrlUtil.joinUrl(info.mapIcon),
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(7.dp)),
                        )
                        HorizontalSpace(7.dp)
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = "${info.name.orEmpty()}（${info.playerCount ?: 0}/${info.playerMax ?: 0}）",
                                color = Color.White,
                                fontSize = 14.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            VerticalSpace(4.dp)
                            Text(
                                text = info.joinTip.orEmpty(),
                                color = colorA4A4A5,
                                fontSize = 10.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                        }
                        HorizontalSpace(4.dp)
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.End,
                        ) {
                            Text(
                                text = "立即加入>",
                                color = colorFFA00A,
                                fontSize = 10.sp,
                            )
                            // The level row is shown only when a limit exists. Any type other than
                            // MIN or MAX is shown as no limit.
                            info.playerMapLevelLimit?.let {
                                VerticalSpace(10.dp)
                                Text(
                                    text = "地图等级:${
                                        when (it.type) {
                                            MapLevelLimitType.MIN.type -> "≥${it.level}级"
                                            MapLevelLimitType.MAX.type -> "≤${it.level}级"
                                            else -> "无限制"
                                        }
                                    }",
                                    color = colorA4A4A5,
                                    fontSize = 8.sp,
                                )
                            }
                        }
                    }
                }
            }
            if (isMine) {
                AvatarBox(35, avatarFrame, message.faceUrl)
            }
        }
    }
}
