/*
 * Renders the chat screen for one conversation: a message list above an input bar, with an
 * optional warning banner drawn over the top. The composable reads mute state, the draft text and
 * the banner's visibility from the view model's viewStates. Every user action goes back to the
 * view model as a CommonChatIntent: typing, sending, closing the banner and the list's request to
 * re-check muting. When the page leaves composition, the soft keyboard is hidden.
 */
package com.sh.mdchat.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.manager.JoinRoomManager
import com.sh.bridge.ui.component.ShChatMessageInput
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.rememberShChatInputState
import com.sh.bridge.ui.theme.color010203
import com.sh.bridge.ui.theme.colorFFA00A
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.core.utils.CommonUtil
import com.sh.mdchat.R
import com.sh.mdchat.viewmodel.CommonChatIntent
import com.sh.mdchat.viewmodel.CommonChatViewModel

/**
 * The default view model is built by the Hilt assisted factory with conversationID passed to
 * create. The key embeds the id, so switching conversations produces a separate instance rather
 * than reusing the previous one.
 */
@Composable
fun CommonChatPage(
    conversationID: String,
    vm: CommonChatViewModel =
        hiltViewModel<CommonChatViewModel,CommonChatViewModel.CommonChatViewModelFactory>(
            // one view model instance per conversation
            key = "CommonChatViewModel_$conversationID",
            creationCallback = {
                it.create(conversationID)
            }
        ),
    initialShowKeyboard:Boolean = false,
) {
    // The input state is seeded with the view model's current draft and with whether the keyboard
    // should open on entry.
    val inputState = rememberShChatInputState(contentForSend = vm.viewStates.contentForSend, initialShowKeyboard)
    val softwareKeyboard = LocalSoftwareKeyboardController.current
    val view = LocalView.current
    // The Unit key makes this effect run once per page lifetime. Hiding the keyboard in onDispose
    // keeps it from staying up after the chat page is removed.
    DisposableEffect(Unit){
        onDispose {
            softwareKeyboard?.hide()
        }
    }
    Box(modifier = Modifier.fillMaxSize()){
        Column(modifier = Modifier.fillMaxSize()){
            // With a blank conversationID no list is shown. The weighted Spacer below still fills
            // the space, so the input bar stays pinned to the bottom.
            if (conversationID.isNotBlank()) {
                // The first callback joins the tapped room, passing an empty mapId when the room
                // has none. The second callback only asks the view model to re-check mute status.
                IMMessageListPage(
                    conversationID = conversationID,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    { roomInfo: RoomInfo ->
                        JoinRoomManager.joinRoom(mapId = roomInfo.mapId?:"", roomInfo.id,authCode = roomInfo.authCode)
                    },
                    {
                        vm.dispatch(CommonChatIntent.CheckMuteStatus)
                    })
            }else {
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f))
            }
            // Each edit is mirrored into the view model through ChangeContentForSend. Sending
            // converts the text to a String before dispatching.
            ShChatMessageInput(
                inputState,
                muted = vm.viewStates.mute,
                onContentForSendChange = { text-> vm.dispatch(CommonChatIntent.ChangeContentForSend(text))},
                onSend = { text-> vm.dispatch(CommonChatIntent.SendChatMessage(text.toString())) })
        }
        // The banner is drawn after the Column inside the Box, so it overlays the top of the
        // message list instead of pushing it down.
        if (vm.viewStates.showSystemHint) {
            Box(
                modifier = Modifier
                    .padding(if (CommonUtil.isLandscape()) 16.dp else 0.dp)
                    .fillMaxWidth()
                    .background(color = color010203)
            ) {
                Text(
                    text = "请玩家文明聊天，切勿发送政治、色情、赌博、辱骂等违规言论，违规者必将严肃处理!",
                    modifier = Modifier
                        .padding(start = 17.dp, top = 9.dp, end = 35.dp, bottom = 9.dp)
                        .fillMaxWidth(),
                    color = colorFFA00A,
                    fontSize = 12.sp,
                )
                // The 27dp size is applied before the click handler and the 9dp padding after it.
                // The whole 27dp square is tappable, while the icon itself is drawn in the
                // 9dp-inset area.
                ShIcon(
                    painterResource(id = R.mipmap.icon_chat_room_system_hint_close),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(27.dp)
                        .shSingleNoRippleClickable {
                            vm.dispatch(CommonChatIntent.CloseSystemHint)
                        }
                        .padding(9.dp)
                        .align(Alignment.CenterEnd)

                )
            }
        }
    }
}
