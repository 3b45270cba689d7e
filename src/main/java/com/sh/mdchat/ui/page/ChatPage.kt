/*
 * Renders the chat screen: a 44dp header with a back button, the conversation icon and name, and,
 * for group conversations only, an online-member count, with the shared chat body below it for the
 * same conversation ID. When the page enters composition it dispatches an open log and then a
 * data-initialization intent to the view model. When it leaves, it dispatches a close log. The
 * header reads its values from model.viewStates and model.conversationID.
 */
package com.sh.mdchat.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.isGroup
import com.sh.bridge.ui.component.BaseBack
import com.sh.bridge.ui.component.CommonPageNoTitle
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color14FF78
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdchat.ui.component.CommonChatPage
import com.sh.mdchat.viewmodel.ChatViewModel

@Composable
fun ChatPage(
    navHostController: NavHostController,
    model: ChatViewModel = hiltViewModel()
) {

    // Keyed on Unit, so the body runs once when the page enters composition and onDispose runs
    // once when it leaves. The open log is dispatched before InitDataIntent.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("CHAT_OPEN"))
        model.dispatch(InitDataIntent())
        // Pairs with the open log, so each visit records a close event when the page leaves
        // composition.
        onDispose {
            model.dispatch(ReportLogIntent("CHAT_CLOSE"))
        }
    }

    CommonPageNoTitle(
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
        ) {
            BaseBack(logClick = "CHAT_BACK_CLICK", navHostController = navHostController)
            // The stored icon path goes through FileUrlUtil.joinUrl before loading, and the image
            // is shown at 32dp with 7dp rounded corners.
            ShImage(
                url = FileUrlUtil.joinUrl(model.viewStates.displayIcon),
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .align(Alignment.CenterVertically),
            )
            HorizontalSpace(dp = 8.dp)
            Column(
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // A null displayName is shown as empty text.
                Text(
                    text = model.viewStates.displayName ?: "",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // A null conversationID fails this check, as does one where isGroup() is false.
                // Either way the whole status row, including the spacer above it, is left out.
                if (model.conversationID?.isGroup() == true) {
                    VerticalSpace(dp = 4.dp)
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(
                                    color14FF78
                                )
                        )
                        HorizontalSpace(dp = 4.dp)
                        // With a groupOnlineMemberCount of 12, this reads "12人在线".
                        Text(
                            text = "${model.viewStates.groupOnlineMemberCount}人在线",
                            color = Color.White,
                            fontSize = 10.sp,
                        )
                    }
                }
            }
        }
        // A null conversation ID is passed to the chat body as an empty string.
        CommonChatPage(conversationID = model.conversationID ?: "")
    }
}
