/*
 * Builds the portrait room screen from RoomViewModel.viewStates and turns taps into RoomIntent or
 * InviteFriendUiIntent dispatches. The view models and RoomSocketManager do the actual work. The
 * internal helpers below cover effects, the action button, dialogs, voice-mode cycling and
 * minimizing. They take plain parameters and an isLandscape flag so another layout can reuse them.
 * The only local UI state is three dialog flags plus the seat and team recorded for a pending
 * kick. Leaving the page either minimizes it, keeping the socket and popping the back stack, or
 * exits through RoomIntent.Exit after confirmation.
 */
package com.sh.mwgame.ui.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.sh.bridge.consts.AudioSwitchType
import com.sh.bridge.consts.AudioType
import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.RoomSocketManager
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.DownloadBox
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShChatMessageInput
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.rememberShChatInputState
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.RoomMessageScope
import com.sh.core.base.ReportLogIntent
import com.sh.core.download.DownloadStatus
import com.sh.mwgame.R
import com.sh.mwgame.ui.component.RoomChatMessageList
import com.sh.mwgame.ui.dialog.GameStartHintDialog
import com.sh.mwgame.ui.dialog.InviteFriendDialog
import com.sh.mwgame.ui.dialog.RoomSettingDialog
import com.sh.mwgame.viewmodel.InviteFriendUiIntent
import com.sh.mwgame.viewmodel.InviteFriendViewModel
import com.sh.mwgame.viewmodel.RoomIntent
import com.sh.mwgame.viewmodel.RoomViewModel
import com.sh.mwgame.consts.InviteFriendType
import kotlin.jvm.internal.Ref

/**
 * 房间页（竖屏）：房间信息、队伍座位、准备/开始游戏、聊天、语音、邀请好友和房间设置。
 * 房间数据来自路由参数 data（进入房间的结果），座位和成员来自房间 socket。
 */
@Composable
fun RoomPage(
    navHostController: NavHostController,
    vm: RoomViewModel = hiltViewModel(),
    inviteVm: InviteFriendViewModel = hiltViewModel(),
) {
    // 踢人确认前记录的位置和队伍
    val placeIndex = remember { Ref.IntRef() }
    // These Ref holders are remembered but are not Compose state. Writing the seat and team before
    // the kick dialog opens causes no recomposition, and the dialog's confirm reads whatever was
    // written last. The team starts as the empty string.
    val currentTeamId = remember { Ref.ObjectRef<String>().apply { element = "" } }
    // The kick-out and exit flags are also passed to RoomDialogs, which sets them back to false.
    // The invite flag is used only in this function.
    val showKickOutDialog = remember { mutableStateOf(false) }
    val showInviteDialog = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }

    // The effects inside are keyed on Unit, vm and the lifecycle owner, so recomposing the page
    // does not repeat them.
    RoomPageEffects(vm)

    // 返回键：最小化房间，socket 保持连接
    BackHandler { minimizeRoom(vm, navHostController) }

    val state = vm.viewStates
    val chat = state.roomChatUiState
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ZjmsPlatformTheme.colors.pageBackground)
            .statusBarsPadding()
    ) {
        // 顶部：最小化、房间名与房间号、设置、退出
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "收起",
                modifier = Modifier.shSingleClickable { minimizeRoom(vm, navHostController) },
                color = Color.White,
                fontSize = 14.sp
            )
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = state.roomData?.name ?: "", color = Color.White, fontSize = 16.sp)
                // The room id falls back from the current room data to the route result, then to
                // the empty string, so an id can show before any room data arrives.
                Text(text = "房间号：${state.roomData?.id ?: vm.roomResult?.roomId ?: ""}", color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp)
            }
            // Only the master gets the settings entry. It opens through the view model flag
            // showSettingDialog, which RoomDialogs reads, not through a local flag.
            if (state.isMasterClient) {
                Text(
                    text = "设置",
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .shSingleClickable { vm.dispatch(RoomIntent.SettingDialogShow(true)) },
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
            // Exit only opens the confirmation here; the Exit intent itself is sent from
            // RoomDialogs.
            Text(
                text = "退出",
                modifier = Modifier.shSingleClickable { showExitDialog.value = true },
                color = Color.White,
                fontSize = 14.sp
            )
        }
        // 地图信息
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShImage(
                url = FileUrlUtil.joinUrl(state.roomData?.mapIcon ?: vm.roomResult?.mapIcon),
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(7.dp))
            )
            HorizontalSpace(8.dp)
            Text(text = state.roomData?.mapName ?: "", color = Color.White, fontSize = 14.sp)
        }
        VerticalSpace(8.dp)
        // 队伍与座位
        val teams = state.roomData?.teams ?: listOf()
        // The item content receives the kick Refs and flag that RoomDialogs later reads. It is
        // built once per composition and called once per team index.
        val teamContent = TeamListItemContent(teams, vm, placeIndex, currentTeamId, showKickOutDialog)
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            items(teams.size) { idx -> teamContent.invoke(this, idx) }
        }
        // 聊天频道与消息
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The selected channel drops its unread count by cutting the title at "(". For
            // example, with the room channel selected and counts 3 and 5, the room tab loses "(3)"
            // while the team tab keeps "(5)".
            listOf(
                RoomMessageScope.ROOM_MESSAGE to "房间(${chat.roomChatUnReadCount})",
                RoomMessageScope.TEAM_MESSAGE to "队伍(${chat.teamChatUnReadCount})"
            ).forEach { (scope, title) ->
                Text(
                    text = if (scope == chat.sendMessageScope) title.substringBefore("(") else title,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .shSingleClickable { vm.dispatch(RoomIntent.ChangeSendMessageScope(scope)) },
                    color = if (scope == chat.sendMessageScope) color00FFEA else Color.White,
                    fontSize = 13.sp
                )
            }
        }
        // The list reports back through ResetSimpleMessageListScrollBottom after acting on
        // scrollBottom, and asks for older history through LoadMoreChatMessage.
        RoomChatMessageList(
            data = chat.chatListMessages,
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(horizontal = 16.dp),
            scrollBottom = chat.needResetSimpleBottom,
            onResetScrollBottom = { vm.dispatch(RoomIntent.ResetSimpleMessageListScrollBottom) },
            isLoading = chat.isLoadingMoreChatHistory,
            hasNext = chat.needLoadMoreChatHistory,
            onLoadMore = { vm.dispatch(RoomIntent.LoadMoreChatMessage) }
        )
        // The input text mirrors chat.sendContent, and every edit is sent back to the view model.
        // A send uses the channel currently selected in the tabs above.
        ShChatMessageInput(
            state = rememberShChatInputState(chat.sendContent),
            muted = chat.chatBlack,
            onContentForSendChange = { vm.dispatch(RoomIntent.ChangeContentForSend(it)) },
            onSend = { vm.dispatch(RoomIntent.SendChatMessage(chat.sendMessageScope, it.toString())) }
        )
        // 底部：语音、邀请、准备/开始
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Image(
                painter = painterResource(if (chat.speakerSwitchType == AudioSwitchType.OFF) R.mipmap.game_icon_audio_speak_off else R.mipmap.game_icon_audio_speak_open),
                contentDescription = "扬声器",
                modifier = Modifier
                    .size(32.dp)
                    .shSingleClickable {
                        // Each tap asks for the next mode in the ALL, TEAM, OFF cycle. Only OFF
                        // changes the icon, so ALL and TEAM look the same.
                        vm.dispatch(RoomIntent.ChangeAudioSwitch(AudioType.SPEAKER, nextAudioSwitch(chat.speakerSwitchType)))
                    }
            )
            Image(
                painter = painterResource(if (chat.micSwitchType == AudioSwitchType.OFF) R.mipmap.game_icon_audio_mic_off else R.mipmap.game_icon_audio_mic_open),
                contentDescription = "麦克风",
                modifier = Modifier
                    .size(32.dp)
                    .shSingleClickable {
                        vm.dispatch(RoomIntent.ChangeAudioSwitch(AudioType.MIC, nextAudioSwitch(chat.micSwitchType)))
                    }
            )
            // This empty weighted Box pushes the invite and action buttons to the end of the row.
            Box(modifier = Modifier.weight(1f))
            // Opening the invite dialog also requests the friend list, so it loads while the
            // dialog appears.
            if (state.canInvite) {
                AppButton(
                    text = "邀请好友",
                    modifier = Modifier.width(90.dp).height(37.dp),
                    textSize = 14.sp,
                    corner = 19.dp,
                    onClick = {
                        showInviteDialog.value = true
                        inviteVm.dispatch(InviteFriendUiIntent.GetFriendList(InviteFriendType.FRIEND))
                    }
                )
            }
            RoomActionButton(vm, Modifier.width(120.dp).height(37.dp))
        }
    }

    // isLandscape = false selects the portrait versions of the settings and game-start dialogs.
    RoomDialogs(vm, navHostController, placeIndex, currentTeamId, showKickOutDialog, showExitDialog, isLandscape = false)

    if (showInviteDialog.value) {
        // Invites and share links use the room id from the route result, or the empty string when
        // it is missing.
        InviteFriendDialog(
            invitedShareLink = inviteVm.viewStates.inviteShareLink,
            sharePlatform = inviteVm.viewStates.sharePlatform,
            data = inviteVm.viewStates.friends,
            mapChatroomImGroupId = state.roomData?.mapChatroomImGroupId,
            hasNext = inviteVm.viewStates.hasNext,
            isLoading = inviteVm.viewStates.isLoading,
            onChangeFriends = { inviteVm.dispatch(InviteFriendUiIntent.GetFriendList(it)) },
            onChangeFollowStatus = { friend, status -> inviteVm.dispatch(InviteFriendUiIntent.ChangeFollowStatus(friend, status)) },
            onInvite = { inviteVm.dispatch(InviteFriendUiIntent.InviteFriend(vm.roomResult?.roomId ?: "", it)) },
            onInviteThird = { inviteVm.dispatch(InviteFriendUiIntent.GetShareInvitedLink(vm.roomResult?.roomId ?: "", it)) },
            onInviteChatRoom = { inviteVm.dispatch(InviteFriendUiIntent.ShowInviteChatRoomDialog) },
            onDismiss = {
                showInviteDialog.value = false
                inviteVm.dispatch(InviteFriendUiIntent.Reset)
            }
        )
    }
    // This is composed whether or not the invite dialog is open. It shows itself from the invite
    // view model's flag, which onInviteChatRoom sets.
    InviteChatRoomDialog(inviteVm)
}

/**
 * 房间页共用的副作用：标记在房间页、上报打开/关闭、收集开始游戏事件、从游戏返回后重连 socket。
 */
@Composable
internal fun RoomPageEffects(vm: RoomViewModel) {
    val context = LocalContext.current
    // Keyed on Unit, this runs once when the page enters composition. RoomCloseDisposable(vm) is
    // the block's result, so it supplies the cleanup that runs when the page leaves.
    DisposableEffect(Unit) {
        RoomSocketManager.setInRoomPage(true)
        // 进入房间页时收起悬浮的最小化房间
        RoomSocketManager.setMinimizeStatus(false, vm.roomResult, vm.roomResult?.mapIcon, vm.roomResult?.mapId)
        vm.dispatch(ReportLogIntent("GAME_ROOM_OPEN", mutableMapOf("roomId" to vm.roomResult?.roomId)))
        RoomCloseDisposable(vm)
    }
    // Keyed on vm. The start check must come before collect, because collect suspends for as long
    // as the effect lives.
    LaunchedEffect(vm) {
        // 最小化时游戏已开始：回到房间页后继续开始游戏
        if (RoomSocketManager.startGameJson != null) {
            // A non-null startGameJson here means the start arrived while the room was minimized.
            // Setting the start status shows the countdown in RoomDialogs, whose onStarted reads
            // the same json.
            vm.dispatch(RoomIntent.SetGameStartStatus(true))
        }
        vm.singleEvent.collect(RoomEventCollector(context, vm))
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // 第一次 resume 是进入房间页本身，之后的 resume（如从游戏返回）才重连
        var resumed = false
        // resumed lives inside the effect, so a new lifecycle owner starts counting again.
        // Example: entering sets the flag, opening the game pauses the page, and coming back
        // resumes it and dispatches ReconnectSocket.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (resumed) vm.dispatch(RoomIntent.ReconnectSocket)
                resumed = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops a page that has been left from dispatching
        // reconnects.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * 准备/开始按钮。地图未安装时换成下载按钮，下载进度同步到座位上。
 */
@Composable
internal fun RoomActionButton(vm: RoomViewModel, modifier: Modifier) {
    val state = vm.viewStates
    val downloadMapInfo = state.downloadMapInfo
    // The download button takes priority over both the master and guest buttons whenever the map
    // is not installed and download info exists. When the info is null, the normal buttons show
    // instead.
    if (state.mapDownloaded != MapDownloadStatus.INSTALLED && downloadMapInfo != null) {
        DownloadBox(
            map = downloadMapInfo,
            modifier = modifier,
            onDownloadCallback = { _, status, progress ->
                vm.dispatch(RoomIntent.ChangeDownloadProgress(progress.toInt()))
                if (status == DownloadStatus.SUCCESS) {
                    // Every callback pushes progress.toInt(), which the user's own seat shows as
                    // the percentage. Only SUCCESS moves the map state forward.
                    vm.dispatch(RoomIntent.ChangeDownloadStatus)
                }
            }
        ) {
            // UN_UPDATE gets the update label, and every other non-installed status gets the
            // download label.
            AppButton(
                text = if (state.mapDownloaded == MapDownloadStatus.UN_UPDATE) "更新地图" else "下载地图",
                modifier = Modifier.fillMaxSize(),
                textSize = 14.sp,
                corner = 19.dp
            )
        }
    } else if (state.isMasterClient) {
        // The master never sees a ready button, only start.
        AppButton(
            text = "开始游戏",
            modifier = modifier,
            textSize = 14.sp,
            corner = 19.dp,
            onClick = { vm.dispatch(RoomIntent.StartGame) }
        )
    } else {
        // Both labels dispatch the same Ready intent; state.ready alone decides which label shows.
        AppButton(
            text = if (state.ready) "取消准备" else "准备",
            modifier = modifier,
            textSize = 14.sp,
            corner = 19.dp,
            onClick = { vm.dispatch(RoomIntent.Ready) }
        )
    }
}

/**
 * 房间页共用的弹窗：房间设置、踢人确认、退出确认、地图下载提示、游戏开始倒计时。
 */
@Composable
internal fun RoomDialogs(
    vm: RoomViewModel,
    navHostController: NavHostController,
    placeIndex: Ref.IntRef,
    currentTeamId: Ref.ObjectRef<String>,
    showKickOutDialog: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
    isLandscape: Boolean,
) {
    val state = vm.viewStates
    if (state.showSettingDialog) {
        // The landscape and portrait settings dialogs get the same save and dismiss intents.
        if (isLandscape) {
            com.sh.mwgame.ui.dialog.h.H_RoomSettingDialog(
                roomData = state.roomData,
                onSave = { vm.dispatch(RoomIntent.SetRoomInfo(it)) },
                onDismiss = { vm.dispatch(RoomIntent.SettingDialogShow(false)) }
            )
        } else {
            RoomSettingDialog(
                data = state.roomData,
                onSave = { vm.dispatch(RoomIntent.SetRoomInfo(it)) },
                onDismiss = { vm.dispatch(RoomIntent.SettingDialogShow(false)) }
            )
        }
    }
    if (showKickOutDialog.value) {
        // Confirm reads the seat and team written into the Refs before the flag was set, with a
        // null team becoming empty. Cancel, dismiss and confirm all clear the flag.
        CommonDialog(
            message = "确定将该玩家踢出房间吗？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(RoomIntent.MasterAction(com.sh.bridge.consts.RoomMasterActionType.KICK_OUT, currentTeamId.element ?: "", placeIndex.element, null))
                showKickOutDialog.value = false
            },
            onCancel = { showKickOutDialog.value = false },
            onDismiss = { showKickOutDialog.value = false }
        )
    }
    if (showExitDialog.value) {
        // The flag is cleared before Exit is sent.
        CommonDialog(
            message = "确定退出房间吗？",
            confirmText = "退出",
            cancelText = "取消",
            onConfirm = {
                showExitDialog.value = false
                vm.dispatch(RoomIntent.Exit)
            },
            onCancel = { showExitDialog.value = false },
            onDismiss = { showExitDialog.value = false }
        )
    }
    if (state.showMapDownloadDialog) {
        // All three actions close the dialog. The exit button also leaves the room, sending close
        // before Exit.
        CommonDialog(
            message = if (state.mapDownloaded == MapDownloadStatus.UN_UPDATE) "地图有更新，需更新后才能开始游戏" else "需先下载地图才能开始游戏",
            confirmText = "知道了",
            cancelText = "退出房间",
            onConfirm = { vm.dispatch(RoomIntent.CloseDownloadMapDialog) },
            onCancel = {
                vm.dispatch(RoomIntent.CloseDownloadMapDialog)
                vm.dispatch(RoomIntent.Exit)
            },
            onDismiss = { vm.dispatch(RoomIntent.CloseDownloadMapDialog) }
        )
    }
    // Among the ways this flag gets set is RoomPageEffects, when a start arrived while the room
    // was minimized.
    if (state.gameBeStarted) {
        val mapName = state.roomData?.mapName ?: ""
        // The icon falls back to the route result's icon, then to empty. onStarted reads
        // startGameJson only when the countdown ends, so it sends the latest start data, or the
        // empty string if there is none.
        val mapIcon = state.roomData?.mapIcon ?: vm.roomResult?.mapIcon ?: ""
        // 倒计时结束后用 socket 收到的开始游戏数据启动游戏
        val onStarted = { vm.dispatch(RoomIntent.BeStartGame(RoomSocketManager.startGameJson ?: "")) }
        val onDismiss = { vm.dispatch(RoomIntent.SetGameStartStatus(false)) }
        if (isLandscape) {
            com.sh.mwgame.ui.dialog.h.H_GameStartHintDialog(mapName, mapIcon, onStarted, onDismiss)
        } else {
            GameStartHintDialog(mapName, mapIcon, onStarted, onDismiss)
        }
    }
}

/**
 * 邀请地图聊天室玩家的确认弹窗
 */
@Composable
internal fun InviteChatRoomDialog(inviteVm: InviteFriendViewModel) {
    // Confirm sends a fixed invite text. Cancel and dismiss both send the close intent.
    if (inviteVm.viewStates.showInviteChatRoomDialog) {
        CommonDialog(
            message = "将房间邀请发送到地图聊天室？",
            confirmText = "发送",
            cancelText = "取消",
            onConfirm = { inviteVm.dispatch(InviteFriendUiIntent.InviteChatRoom("快来和我一起玩吧")) },
            onCancel = { inviteVm.dispatch(InviteFriendUiIntent.CloseInviteChatRoomDialog) },
            onDismiss = { inviteVm.dispatch(InviteFriendUiIntent.CloseInviteChatRoomDialog) }
        )
    }
}

/**
 * 语音开关依次切换：全部 → 队伍 → 关闭 → 全部
 */
internal fun nextAudioSwitch(current: AudioSwitchType): AudioSwitchType = when (current) {
    // This when has no else branch, so it must list every AudioSwitchType. A new value will not
    // compile until it is added to the cycle.
    AudioSwitchType.ALL -> AudioSwitchType.TEAM
    AudioSwitchType.TEAM -> AudioSwitchType.OFF
    AudioSwitchType.OFF -> AudioSwitchType.ALL
}

/**
 * 最小化房间：保留 socket 连接（由房间外的监听处理游戏开始、退出），关闭房间页并显示悬浮的房间入口。
 */
internal fun minimizeRoom(vm: RoomViewModel, navHostController: NavHostController) {
    // The minimize state and the socket callback used outside the room page are set before
    // popBackStack, so both are in place by the time this page is removed.
    RoomSocketManager.setMinimizeStatus(true, vm.roomResult, vm.roomResult?.mapIcon, vm.roomResult?.mapId)
    RoomSocketManager.setSocketCallback()
    navHostController.popBackStack()
}
