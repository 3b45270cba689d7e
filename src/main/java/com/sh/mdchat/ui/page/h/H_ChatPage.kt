/*
 * Shows a chat panel inside a pop-up dialog set to the LEFT direction, with a tall close button
 * beside it. Opening and leaving the page are reported through the ChatViewModel as CHAT_OPEN and
 * CHAT_CLOSE log intents. Tapping the button sets a local flag that is passed to the dialog as
 * isActiveClose, and the dialog's dismiss callback pops this destination off the navigation back
 * stack.
 */
package com.sh.mdchat.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.ui.component.ShImageButton
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color1B1B1B
import com.sh.core.base.ReportLogIntent
import com.sh.mdchat.ui.component.CommonChatPage
import com.sh.mdchat.viewmodel.ChatViewModel

@Composable
fun H_ChatPage(navHostController: NavHostController, vm: ChatViewModel = hiltViewModel()) {

    // Remembered so recompositions keep it, and no code here sets it back to false, so once a
    // close is requested it stays requested.
    var closeRequested by remember { mutableStateOf(false) }

    // Keyed on Unit, so the effect runs once when the page enters composition and its onDispose
    // runs once when it leaves; each CHAT_OPEN is thus paired with exactly one CHAT_CLOSE.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("CHAT_OPEN"))

        onDispose {
            vm.dispatch(ReportLogIntent("CHAT_CLOSE"))
        }
    }

    // Popping the back stack removes this page from composition, which is what triggers the
    // CHAT_CLOSE report above.
    AnyPopDialog(
        isActiveClose = closeRequested,
        properties = AnyPopDialogProperties(direction = DirectionState.LEFT),
        onDismissRequest = { navHostController.popBackStack() },
    ) {
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(420.dp)
                    .background(color1B1B1B)
                    .displayCutoutPadding()
                    .navigationBarsPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the column whatever width of the 420dp panel is left after the
                // cutout and navigation bar padding.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CommonChatPage(
                        conversationID = vm.conversationID ?: "",
                    )
                }
            }

            // This button sits outside the 420dp panel and is centred on its own. It overrides the
            // row's top alignment and is the only writer of closeRequested.
            ShImageButton(
                painter = painterResource(R.mipmap.game_h_icon_chat_dialog_close),
                modifier = Modifier
                    .width(21.dp)
                    .height(137.dp)
                    .align(Alignment.CenterVertically),
                onClick = { closeRequested = true }
            )
        }
    }
}
