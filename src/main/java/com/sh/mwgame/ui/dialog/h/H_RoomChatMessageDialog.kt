/*
 * Renders a chat dialog that slides in from the left, with a tab row for map, room and team scopes
 * above either a room message list with an input box or, in map scope, a chat page supplied
 * through a Hilt entry point. The caller owns the messages, the selected scope, the unread counts
 * and the draft text, and the dialog reports scope switches, draft edits, sends and dismissal back
 * through callbacks. A local counter of new messages is raised when the last element of `data`
 * changes. It is cleared by reaching the bottom of the list, by switching scope or by tapping the
 * banner. The close tab only sets a flag that `AnyPopDialog` reads as `isActiveClose`.
 */
package com.sh.mwgame.ui.dialog.h

import android.text.Editable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.hilt.ModuleEntryPoint
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShChatMessageInput
import com.sh.bridge.ui.component.ShImageButton
import com.sh.bridge.ui.component.rememberShChatInputState
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.color1B1B1B
import com.sh.bridge.ui.theme.color393C3D
import com.sh.bridge.ui.theme.color464646
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.colorFF3000
import com.sh.commondata.api.common.bean.RoomChatMessage
import com.sh.commondata.api.common.bean.RoomMessageScope
import com.sh.core.utils.GlobalApp
import com.sh.mwgame.ui.component.RoomChatMessageList
import dagger.hilt.android.EntryPointAccessors
import java.util.IdentityHashMap
import kotlinx.coroutines.launch

/**
 * A null `messageScope` selects no tab and still shows the message list, since only `MAP_MESSAGE`
 * switches to the map page; tapping any tab then reports that tab's scope.
 */
@Composable
fun H_RoomChatMessageDialog(
    navController: NavHostController,
    data: List<RoomChatMessage>,
    state: LazyListState = rememberLazyListState(),
    conversationID: String?,
    mapChatUnRead: Int = 0,
    roomChatUnRead: Int = 0,
    teamChatUnRead: Int = 0,
    contentForSend: Editable,
    scrollBottom: Boolean = false,
    muted: Boolean = false,
    initialShowKeyboard: Boolean = true,
    onResetScrollBottom: () -> Unit = {},
    isLoading: Boolean,
    hasNext: Boolean,
    onLoadMore: () -> Unit,
    messageScope: RoomMessageScope? = RoomMessageScope.ROOM_MESSAGE,
    onMessageScopeChange: (RoomMessageScope) -> Unit,
    onContentForSendChange: (Editable) -> Unit,
    onSend: (Editable) -> Unit,
    onDismiss: () -> Unit,
) {
    // Once set to true by the close tab it is never reset here, so it stays true for as long as
    // this dialog is in composition.
    val closeRequested = remember { mutableStateOf(false) }

    val inputState = rememberShChatInputState(contentForSend, initialShowKeyboard)

    // Built again on every recomposition; only the slide direction is set here.
    val propertiesForDirection = AnyPopDialogProperties(direction = DirectionState.LEFT)
    AnyPopDialog(
        isActiveClose = closeRequested.value,
        properties = propertiesForDirection,
        onDismissRequest = onDismiss
    ) {
        // 弹窗尺寸（需与 Dialog 内容区一致）
        val dialogWidth = 408.dp
        // The close tab sits beside the 408dp content column inside the same Row, so its width
        // adds to the dialog's total width.
        val closeTabWidth = 21.dp
        val closeTabHeight = 137.dp

        val density = LocalDensity.current
        // True only when item 0 is the first visible item with no scroll offset; the code treats
        // item 0 as the bottom of the chat, which the banner's `scrollToItem(0)` also relies on.
        val isAtBottom by remember {
            derivedStateOf {
                state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0
            }
        }
        // These values survive recomposition but start again from 0 and null each time the dialog
        // enters composition.
        var newMessageCount by remember { mutableIntStateOf(0) }
        var lastMessage by remember { mutableStateOf<RoomChatMessage?>(null) }
        val coroutineScope = rememberCoroutineScope()

        // 给稳定的 list key 一个唯一 id（用对象自身或一个内部 map）
        val keyMap = remember { IdentityHashMap<RoomChatMessage, Int>() }

        // Keys come from object identity, not equality: the first lookup of each object stores the
        // current map size as its id. For example, looking up A, B and C yields 0, 1 and 2, a
        // later lookup of A still yields 0, and an equal but distinct copy of A gets 3. Entries
        // are never removed here, so an object keeps its id for as long as the map exists.
        val getKey = remember {
            { msg: RoomChatMessage ->
                keyMap[msg] ?: keyMap.size.also { keyMap[msg] = it }
            }
        }

        // 初始化时记录最后一条消息
        LaunchedEffect(messageScope) {
            // This also runs on first composition, when the count is already 0; on a scope change
            // it drops the count carried over from the previous scope and takes the current last
            // message as the new baseline.
            if (newMessageCount != 0) {
                newMessageCount = 0
            }
            lastMessage = if (data.isNotEmpty()) data.last() else null
        }
        // 监听 data 变化，更新新消息计数
        LaunchedEffect(data) {
            // The counter rises by one per change of `data`, not once per message. If a single
            // update appends five messages, the count goes from 0 to 1. The comparison uses
            // `RoomChatMessage` equality, while the list keys use identity.
            val lastMsg = data.lastOrNull()
            // While no baseline exists, the first non-empty load only sets the baseline and is not
            // counted as new.
            if (lastMessage != null && lastMsg != lastMessage) {
                // 有新消息
                newMessageCount++
                lastMessage = lastMsg
            } else if (lastMessage == null) {
                // 第一次加载数据
                lastMessage = lastMsg
            }
        }

        // 当滚到底部时，清零
        LaunchedEffect(isAtBottom) {
            // Runs only when `isAtBottom` flips, so it clears the count on arriving at the bottom.
            if (isAtBottom) {
                newMessageCount = 0
            }
        }
        // The content column and the close tab are laid out side by side and fill the dialog's
        // height.
        Row(modifier = Modifier.fillMaxHeight()) {
            // `width` comes before `fillMaxSize`, so the column stays 408dp wide and only its
            // height fills the available space.
            Column(
                modifier = Modifier
                    .width(dialogWidth)
                    .fillMaxSize()
                    .background(color1B1B1B)
                    .displayCutoutPadding(),
            ) {
                // The divider is aligned to the bottom of this Box, so it runs under the tab row,
                // and the selected tab's underline image is drawn over it.
                Box {
                    HorizontalDivider(
                        modifier = Modifier.align(Alignment.BottomStart),
                        thickness = 1.dp,
                        color = color474747
                    )
                    Row(modifier = Modifier) {
                        HorizontalSpace(width = 20.dp)
                        // 【地图】Tab
                        if (!conversationID.isNullOrEmpty()) {
                            val selected = messageScope == RoomMessageScope.MAP_MESSAGE
                            H_RoomMessageTabItem(
                                text = "地图",
                                showRedPoint = mapChatUnRead > 0,
                                selected = selected
                            ) {
                                // The guard keeps a tap on the already selected tab from reporting
                                // the same scope again; the room and team tabs below follow the
                                // same rule.
                                if (messageScope != RoomMessageScope.MAP_MESSAGE) {
                                    onMessageScopeChange.invoke(RoomMessageScope.MAP_MESSAGE)
                                }
                            }
                        }
                        // 【房间】Tab
                        val roomSelected = messageScope == RoomMessageScope.ROOM_MESSAGE
                        H_RoomMessageTabItem(
                            text = "房间",
                            showRedPoint = roomChatUnRead > 0,
                            selected = roomSelected
                        ) {
                            if (messageScope != RoomMessageScope.ROOM_MESSAGE) {
                                onMessageScopeChange.invoke(RoomMessageScope.ROOM_MESSAGE)
                            }
                        }
                        // 【队伍】Tab
                        val teamSelected = messageScope == RoomMessageScope.TEAM_MESSAGE
                        H_RoomMessageTabItem(
                            text = "队伍",
                            showRedPoint = teamChatUnRead > 0,
                            selected = teamSelected
                        ) {
                            if (messageScope != RoomMessageScope.TEAM_MESSAGE) {
                                onMessageScopeChange.invoke(RoomMessageScope.TEAM_MESSAGE)
                            }
                        }
                    }
                }
                // 消息列表区域（铺满剩余空间）
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clipToBounds(),
                ) {
                    // The map scope replaces the whole area, so the new-message banner and the
                    // input box are absent there. The entry point is looked up from the
                    // application on every recomposition of this branch.
                    if (messageScope == RoomMessageScope.MAP_MESSAGE) {
                        val entryPoint: ModuleEntryPoint = EntryPointAccessors.fromApplication(
                            GlobalApp.get(),
                            ModuleEntryPoint::class.java
                        )
                        entryPoint.chatEntry().GetCommonChatPage(navController, conversationID ?: "", false)
                    } else {
                        Column(modifier = Modifier.fillMaxSize()) {
                            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                // `getKey` is passed so the list can key its items by the identity
                                // ids from `keyMap`.
                                RoomChatMessageList(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 17.dp, vertical = 8.dp),
                                    data = data,
                                    scrollBottom = scrollBottom,
                                    onResetScrollBottom = onResetScrollBottom,
                                    isLoading = isLoading,
                                    hasNext = hasNext,
                                    onLoadMore = onLoadMore,
                                    state = state,
                                    hideRoomSimpleText = true,
                                    getKey = getKey
                                )
                                // The banner overlays the bottom 20dp of the list and shows only
                                // while unseen messages are counted.
                                if (newMessageCount > 0) {
                                    Box(
                                        modifier = Modifier
                                            .align(Alignment.BottomCenter)
                                            .fillMaxWidth()
                                            .height(20.dp)
                                            .background(color464646.copy(alpha = 0.9f))
                                            .shSingleNoRippleClickable(onClick = {
                                                newMessageCount = 0
                                                coroutineScope.launch {
                                                    // The count is already cleared before this launch,
                                                    // and `scrollToItem` jumps to the bottom without
                                                    // animation.
                                                    state.scrollToItem(0)
                                                }
                                            }),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = "${newMessageCount}条新消息",
                                            color = Color.White,
                                            fontSize = 10.sp
                                        )
                                    }
                                }
                            }
                            // 底部输入框
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = color393C3D
                            )
                            // The input box shares `inputState` across scope switches because that
                            // state is remembered at the top of the dialog, outside this branch.
                            ShChatMessageInput(
                                state = inputState,
                                muted = muted,
                                onContentForSendChange = onContentForSendChange,
                                onSend = onSend
                            )
                        }
                    }
                }
            }
            // Centered vertically beside the column; tapping it requests an animated close through
            // `closeRequested` and does not call `onDismiss` directly.
            ShImageButton(
                modifier = Modifier
                    .width(closeTabWidth)
                    .height(closeTabHeight)
                    .align(
                        Alignment.CenterVertically
                    ),
                painter = painterResource(R.mipmap.game_h_icon_chat_dialog_close),
                onClick = {
                    closeRequested.value = true
                }
            )
        }
    }
}

/**
 * Draws one 79x35dp tappable tab with a centered label, an optional red dot, and an underline
 * image when selected.
 */
@Composable
private fun H_RoomMessageTabItem(text: String, showRedPoint: Boolean, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(79.dp)
            .height(35.dp)
            .shSingleNoRippleClickable(onClick = onClick),
    ) {
        val redSize = 7.dp
        val spacing = 2.dp
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .offset(x = if (showRedPoint) (redSize + spacing) / 2 else 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = if (selected) color00FFEA else Color.White,
                fontSize = 12.sp
            )
            if (showRedPoint) {
                // `requiredSize` fixes the dot at 7dp even under tighter constraints, and the -6dp
                // offset raises it to sit like a superscript beside the label.
                Spacer(
                    modifier = Modifier
                        .padding(start = spacing)
                        .offset(y = -6.dp)
                        .requiredSize(redSize)
                        .clip(CircleShape)
                        .background(colorFF3000)
                )
            }
        }

        // The 69dp underline is bottom-aligned and pushed 2dp down so it overlaps the header
        // divider drawn in the parent.
        if (selected) {
            Image(
                painter = painterResource(id = com.sh.mwgame.R.mipmap.game_h_icon_room_chat_tab_selected),
                contentDescription = "",
                modifier = Modifier
                    .width(69.dp)
                    .height(16.dp)
                    .align(Alignment.BottomCenter)
                    .offset(y = 2.dp)
            )
        }
    }
}
