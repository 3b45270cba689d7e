package com.sh.mdchat.ui.component

import androidx.compose.runtime.Composable
import com.sh.bridge.ui.component.BubbleMessageItem
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * A text message as a chat bubble: own messages on the right, the sender's nickname (or id) above
 * the text, the avatar with its frame beside it.
 */
@Composable
internal fun TextMessageItem(message: V2TIMMessage, avatarFrame: String) {
    BubbleMessageItem(
        message.isSelf,
        message.faceUrl.orEmpty(),
        message.nickName ?: message.sender ?: "",
        message.textElem?.text.orEmpty(),
        avatarFrame,
    )
}
