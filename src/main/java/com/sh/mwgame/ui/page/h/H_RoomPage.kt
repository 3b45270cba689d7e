/*
 * Landscape room screen: a scrolling list of teams on the left and a fixed 260dp side column on
 * the right with the top bar, map and room info, a chat preview, speaker and mic toggles, the
 * invite button and the main room action. All room data is read from RoomViewModel.viewStates, and
 * every user action goes back as a RoomIntent through vm.dispatch; invite actions use
 * InviteFriendViewModel the same way. Local flags and holders are shared with RoomDialogs for the
 * kick-out and exit confirmations, and the chat and invite dialogs are composed after the layout
 * so they draw above it.
 */
package com.sh.mwgame.ui.page.h

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.AudioSwitchType
import com.sh.bridge.consts.AudioType
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.util.FileUrlUtil
import com.sh.mwgame.R
import com.sh.mwgame.consts.InviteFriendType
import com.sh.mwgame.ui.component.RoomChatMessageList
import com.sh.mwgame.ui.dialog.h.H_InviteFriendDialog
import com.sh.mwgame.ui.dialog.h.H_RoomChatMessageDialog
import com.sh.mwgame.ui.page.InviteChatRoomDialog
import com.sh.mwgame.ui.page.RoomActionButton
import com.sh.mwgame.ui.page.RoomDialogs
import com.sh.mwgame.ui.page.RoomPageEffects
import com.sh.mwgame.ui.page.TeamItem
import com.sh.mwgame.ui.page.minimizeRoom
import com.sh.mwgame.ui.page.nextAudioSwitch
import com.sh.mwgame.viewmodel.InviteFriendUiIntent
import com.sh.mwgame.viewmodel.InviteFriendViewModel
import com.sh.mwgame.viewmodel.RoomIntent
import com.sh.mwgame.viewmodel.RoomViewModel
import kotlin.jvm.internal.Ref

/**
 * 房间页（横屏）：左侧队伍座位，右侧房间信息、聊天、语音和操作按钮；消息列表在侧边弹窗中查看和发送。
 */
@Composable
fun H_RoomPage(
    navHostController: NavHostController,
    vm: RoomViewModel = hiltViewModel(),
    inviteVm: InviteFriendViewModel = hiltViewModel(),
) {
    // Plain holders, not Compose state, so writing them causes no recomposition. They hold the
    // seat and team chosen for kick-out and are passed to RoomDialogs together with
    // showKickOutDialog.
    val placeIndex = remember { Ref.IntRef() }
    // Starts as an empty string so the holder has a value before the first kick-out.
    val currentTeamId = remember { Ref.ObjectRef<String>().apply { element = "" } }
    // Passed to RoomDialogs along with the exit flag; the invite flag is used only on this page.
    val showKickOutDialog = remember { mutableStateOf(false) }
    val showInviteDialog = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }

    RoomPageEffects(vm)
    // Back does not leave the room; it minimizes it the same way the 收起 text does.
    BackHandler { minimizeRoom(vm, navHostController) }

    val state = vm.viewStates
    // The chat part of the state, read by the preview, the audio toggles and the message dialog.
    val chat = state.roomChatUiState
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1B1B1B))
            .displayCutoutPadding()
            .padding(16.dp)
    ) {
        // 队伍座位
        val teams = state.roomData?.teams ?: listOf()
        // weight(1f) gives the team list all the width left after the 16dp gap and the 260dp
        // column.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Landscape passes scaleRate 0.8, so each team card is drawn at 80% size, e.g. the
            // 13sp team name becomes 10.4sp.
            items(teams.size) { idx ->
                TeamItem(
                    team = teams[idx],
                    ownerId = state.roomData?.ownerId ?: "",
                    isMasterClient = state.isMasterClient,
                    mapDownloaded = state.mapDownloaded,
                    downloadProgress = state.downloadProgress,
                    scaleRate = 0.8f,
                    onMasterAction = { type, teamId, position, enabled ->
                        if (type == com.sh.bridge.consts.RoomMasterActionType.KICK_OUT) {
                            // Kick-out is not dispatched at once: the target is stored and a
                            // confirmation opens. The holders are written before the flag, so the
                            // recomposition that the flag triggers already sees the right seat and
                            // team.
                            placeIndex.element = position
                            currentTeamId.element = teamId
                            showKickOutDialog.value = true
                        } else {
                            // Every other master action goes straight to the view model, with the
                            // enabled value that PlaceItem supplied.
                            vm.dispatch(RoomIntent.MasterAction(type, teamId, position, enabled))
                        }
                    },
                    onGuestAction = { type, teamId, position ->
                        vm.dispatch(RoomIntent.GuestAction(type, teamId, position))
                    }
                )
            }
        }
        HorizontalSpace(16.dp)
        // Fixed-width right column; the chat preview below takes whatever height its siblings
        // leave.
        Column(modifier = Modifier.width(260.dp).fillMaxHeight()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "收起",
                    modifier = Modifier.shSingleClickable { minimizeRoom(vm, navHostController) },
                    color = Color.White,
                    fontSize = 12.sp
                )
                // The empty weighted box works as a spacer, pushing 设置 and 退出 to the right edge.
                Box(modifier = Modifier.weight(1f))
                // Only the room master sees the settings entry.
                if (state.isMasterClient) {
                    Text(
                        text = "设置",
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .shSingleClickable { vm.dispatch(RoomIntent.SettingDialogShow(true)) },
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
                // Exit only sets showExitDialog; leaving the room is not dispatched from here.
                Text(
                    text = "退出",
                    modifier = Modifier.shSingleClickable { showExitDialog.value = true },
                    color = Color.White,
                    fontSize = 12.sp
                )
            }
            VerticalSpace(8.dp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // While roomData is still null, the icon falls back to the map icon from
                // vm.roomResult.
                ShImage(
                    url = FileUrlUtil.joinUrl(state.roomData?.mapIcon ?: vm.roomResult?.mapIcon),
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(6.dp))
                )
                HorizontalSpace(8.dp)
                Column {
                    Text(text = state.roomData?.name ?: "", color = Color.White, fontSize = 13.sp)
                    // The room number uses roomData.id first, then roomResult.roomId, then an
                    // empty string; the map name stays blank until roomData arrives.
                    Text(
                        text = "${state.roomData?.mapName ?: ""}  房间号：${state.roomData?.id ?: vm.roomResult?.roomId ?: ""}",
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 10.sp
                    )
                }
            }
            VerticalSpace(8.dp)
            // 最近的消息，点击打开消息弹窗
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color.White.copy(alpha = 0.05f), RoundedCornerShape(6.dp))
                    .shSingleClickable { vm.dispatch(RoomIntent.OpenMessageListDialog) }
            ) {
                // Preview of all messages. hasNext is fixed to false and no load-more handler is
                // passed, so loading older history is wired only on the message dialog. Its
                // scroll-to-bottom flag is cleared through ResetSimpleMessageListScrollBottom,
                // which is separate from the dialog's flag.
                RoomChatMessageList(
                    data = chat.chatMessages,
                    modifier = Modifier.fillMaxSize().padding(6.dp),
                    scrollBottom = chat.needResetSimpleBottom,
                    onResetScrollBottom = { vm.dispatch(RoomIntent.ResetSimpleMessageListScrollBottom) },
                    isLoading = chat.isLoadingMoreChatHistory,
                    hasNext = false
                )
                // The arrow in the top-right corner marks the box as the way into the full message
                // list.
                Image(
                    painter = painterResource(R.mipmap.game_icon_room_chat_arrow),
                    contentDescription = "消息",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(12.dp)
                )
            }
            VerticalSpace(8.dp)
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The when has a branch for each AudioSwitchType value and no else, so a new value
                // will not compile until it gets an icon here and in the mic toggle below.
                Image(
                    painter = painterResource(
                        when (chat.speakerSwitchType) {
                            AudioSwitchType.ALL -> R.mipmap.game_icon_h_audio_all_speak_open
                            AudioSwitchType.TEAM -> R.mipmap.game_icon_h_audio_team_speak_open
                            AudioSwitchType.OFF -> R.mipmap.game_icon_h_audio_speak_off
                        }
                    ),
                    contentDescription = "扬声器",
                    modifier = Modifier
                        .size(28.dp)
                        .shSingleClickable {
                            // A tap sends the value that nextAudioSwitch derives from the current
                            // speaker setting; the icon is redrawn from speakerSwitchType, so it
                            // changes only when the view model's state changes.
                            vm.dispatch(RoomIntent.ChangeAudioSwitch(AudioType.SPEAKER, nextAudioSwitch(chat.speakerSwitchType)))
                        }
                )
                Image(
                    painter = painterResource(
                        when (chat.micSwitchType) {
                            AudioSwitchType.ALL -> R.mipmap.game_icon_h_audio_all_mic_open
                            AudioSwitchType.TEAM -> R.mipmap.game_icon_h_audio_team_mic_open
                            AudioSwitchType.OFF -> R.mipmap.game_icon_h_audio_mic_off
                        }
                    ),
                    contentDescription = "麦克风",
                    modifier = Modifier
                        .size(28.dp)
                        .shSingleClickable {
                            // Same pattern for the microphone, driven by micSwitchType.
                            vm.dispatch(RoomIntent.ChangeAudioSwitch(AudioType.MIC, nextAudioSwitch(chat.micSwitchType)))
                        }
                )
                Box(modifier = Modifier.weight(1f))
                // The invite button appears only when state.canInvite is true. Opening the dialog
                // also starts loading the friend list with the FRIEND type, so the request is
                // already under way when the dialog appears.
                if (state.canInvite) {
                    AppButton(
                        text = "邀请",
                        modifier = Modifier.width(60.dp).height(30.dp),
                        textSize = 12.sp,
                        corner = 15.dp,
                        onClick = {
                            showInviteDialog.value = true
                            inviteVm.dispatch(InviteFriendUiIntent.GetFriendList(InviteFriendType.FRIEND))
                        }
                    )
                }
            }
            VerticalSpace(8.dp)
            // The main room action; the button is built from vm inside RoomActionButton.
            RoomActionButton(vm, Modifier.fillMaxWidth().height(36.dp))
        }
    }

    // Receives the same holders and flags that the team list and the top bar set; isLandscape is
    // true for this page.
    RoomDialogs(vm, navHostController, placeIndex, currentTeamId, showKickOutDialog, showExitDialog, isLandscape = true)

    // The message dialog is driven by view-model state, not by a local flag like the invite
    // dialog; closing it dispatches CloseMessageListDialog.
    if (chat.showMessageListDialog) {
        // An empty or missing map chat group id gives a null conversationID instead of being
        // converted. onSend uses the scope read at this composition and sends the Editable's text
        // as a String.
        H_RoomChatMessageDialog(
            navController = navHostController,
            data = chat.chatListMessages,
            conversationID = state.roomData?.mapChatroomImGroupId?.takeIf { it.isNotEmpty() }?.getGroupConversationId(),
            mapChatUnRead = chat.mapChatUnReadCount,
            roomChatUnRead = chat.roomChatUnReadCount,
            teamChatUnRead = chat.teamChatUnReadCount,
            contentForSend = chat.sendContent,
            scrollBottom = chat.needResetDialogBottom,
            muted = chat.chatBlack,
            onResetScrollBottom = { vm.dispatch(RoomIntent.ResetDialogMessageListScrollBottom) },
            isLoading = chat.isLoadingMoreChatHistory,
            hasNext = chat.needLoadMoreChatHistory,
            onLoadMore = { vm.dispatch(RoomIntent.LoadMoreChatMessage) },
            messageScope = chat.sendMessageScope,
            onMessageScopeChange = { vm.dispatch(RoomIntent.ChangeSendMessageScope(it)) },
            onContentForSendChange = { vm.dispatch(RoomIntent.ChangeContentForSend(it)) },
            onSend = { vm.dispatch(RoomIntent.SendChatMessage(chat.sendMessageScope, it.toString())) },
            onDismiss = { vm.dispatch(RoomIntent.CloseMessageListDialog) }
        )
    }

    // Invites fall back to an empty room id when roomResult is null. Dismissing clears the local
    // flag and dispatches Reset to inviteVm.
    if (showInviteDialog.value) {
        H_InviteFriendDialog(
            invitedShareLink = inviteVm.viewStates.inviteShareLink,
            sharePlatform = inviteVm.viewStates.sharePlatform,
            data = inviteVm.viewStates.friends,
            hasNext = inviteVm.viewStates.hasNext,
            isLoading = inviteVm.viewStates.isLoading,
            mapChatroomImGroupId = state.roomData?.mapChatroomImGroupId,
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
    // Composed on every pass, outside the showInviteDialog check, with only inviteVm as input.
    InviteChatRoomDialog(inviteVm)
}
