/*
 * Renders a mode-picker dialog body: a title image, a defence and a survive map item that pop in
 * on one staggered 900 ms scale animation, an optional skip line, and a real-name dialog. All data
 * comes from the view model's viewStates. Taps are sent back as intents: StartGame with the chosen
 * mapping, or the real-name verify/close intents. The host learns about closing only through
 * onClose, fired once viewStates.closeDialog becomes true.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.NewbieGuideMapMapping
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.RealNameDialog
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmap.R
import com.sh.mdmap.ui.component.NewbieGuideMapItem
import com.sh.mdmap.viewmodel.NewbieGuideMapIntent
import com.sh.mdmap.viewmodel.NewbieGuideMapViewModel
import androidx.compose.runtime.Composable

/**
 * 地图选择
 */
@Composable
fun NewbieGuideMapDialog(
    vm: NewbieGuideMapViewModel = hiltViewModel(),
    showSkipText: Boolean = false,
    onClose: () -> Unit,
    onSkip: () -> Unit,
) {
    // A single 0→1 timeline that stands for 0–900 ms and is shared by both items, each of which
    // maps it onto its own time window.
    val scaleValue = remember {
        Animatable(0F)
    }

    // Becomes true only after the scale animation ends, and drives the skip text's alpha.
    val show = remember { mutableStateOf(false) }

    // Play the item animation, then reveal the skip text
    LaunchedEffect(Unit) {
        // animateTo suspends until the animation finishes, so the next line runs only after the
        // full 900 ms.
        scaleValue.animateTo(
            1F, animationSpec = tween(900, easing = LinearEasing)
        )
        show.value = true
    }

    // Keyed on the flag, so the effect re-runs whenever it changes; a false value does nothing,
    // and onClose fires once per switch to true.
    LaunchedEffect(vm.viewStates.closeDialog) {
        if (vm.viewStates.closeDialog) onClose()
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Image(
            painter = painterResource(R.mipmap.map_text_newbie_map_dialog),
            contentDescription = "",
            modifier = Modifier
                .width(170.dp)
                .height(54.dp)
                .align(Alignment.CenterHorizontally)
        )

        VerticalSpace(20.dp)

        // 防守模式
        NewbieGuideMapItem(
            modifier = Modifier.graphicsLayer {
                // 0ms - 600ms
                scaleX = (scaleValue.value * 900 / 600).coerceIn(0f, 1f)
                // Example: at progress 0.4 (360 ms), 0.4·900/600 = 0.6; the scale reaches 1 at
                // progress 2/3 (600 ms) and is clamped to 1 after that.
                scaleY = (scaleValue.value * 900 / 600).coerceIn(0f, 1f)
            },
            mapDownloadInfo = vm.viewStates.defenceDownloadMap,
            bgImage = R.mipmap.map_bg_newbie_map_defence,
            onClick = { vm.dispatch(NewbieGuideMapIntent.StartGame(NewbieGuideMapMapping.DEFENCE)) }
        )

        VerticalSpace(10.dp)

        // 生存模式
        NewbieGuideMapItem(
            modifier = Modifier.graphicsLayer {
                // Example: at progress 0.5 (450 ms), (450−300)/600 = 0.25. Below progress 1/3 the
                // result is negative and clamped to 0, so the item stays hidden for the first 300
                // ms and reaches full size at 900 ms.
                val progress = scaleValue.value
                // 300ms - 900ms
                val value = ((progress * 900 - 300) / 600).coerceIn(0f, 1f)
                scaleX = value
                scaleY = value
            },
            mapDownloadInfo = vm.viewStates.surviveDownloadMap,
            bgImage = R.mipmap.map_bg_newbie_map_survive,
            onClick = { vm.dispatch(NewbieGuideMapIntent.StartGame(NewbieGuideMapMapping.SURVIVE)) }
        )

        // When shown, the text is faded in with alpha instead of being added later, so its space
        // is reserved from the start and the layout does not jump.
        if (showSkipText) {
            VerticalSpace(30.dp)

            Text(
                text = "已熟悉玩法，略过新手体验",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .alpha(if (show.value) 1f else 0f)
                    .shSingleClickable { onSkip() },
                color = colorAEAEAE,
                fontSize = 12.sp
            )
        }
    }

    // 实名认证弹窗
    if (vm.viewStates.showRealNameDialog) {
        // Composed outside the Column. Dismiss and exit both send the same CloseRealNameDialog
        // intent, and confirm sends the entered name and ID card for verification.
        RealNameDialog(
            onConfirmClick = { name, idCard ->
                vm.dispatch(NewbieGuideMapIntent.VerifyRealName(name, idCard))
            },
            onDismiss = {
                vm.dispatch(NewbieGuideMapIntent.CloseRealNameDialog)
            },
            onExit = {
                vm.dispatch(NewbieGuideMapIntent.CloseRealNameDialog)
            }
        )
    }
}
