/*
 * Full-screen Compose page shown while a patch loads, with its layout and status text driven by
 * PatchLoadViewModel's viewStates. Each change of patchState is passed to the caller through
 * onStateChange. Open and close log intents go to the model when the page enters and leaves
 * composition. The layout switches on CommonUtil.isLandscape(): a background video with a dark
 * gradient and small text in landscape, or a cropped still image with larger text in portrait.
 * Back presses are swallowed, and once patchState reaches RELAUNCH a confirm-only dialog is shown.
 */
package com.sh.zjmsplatform.ui.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.manager.SophixHotfixManager
import com.sh.bridge.patch.PatchLoadState
import com.sh.bridge.ui.component.ProgressButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.CommonUtil
import com.sh.mwgame.R
import com.sh.mwgame.ui.component.h.H_BgVideo
import com.sh.zjmsplatform.viewmodel.PatchLoadViewModel

@Composable
fun PatchLoadPage(
    controller: NavController = rememberNavController(),
    model: PatchLoadViewModel = hiltViewModel(),
    onStateChange: (PatchLoadState.State) -> Unit
) {
    val state = model.viewStates.patchState
    // Keyed on the state value, so the callback runs on first composition and again only when
    // patchState changes, not on recompositions caused by point.
    LaunchedEffect(state) { onStateChange.invoke(model.viewStates.patchState) }

    // Keyed on Unit, so the open log is sent once each time the page enters composition and the
    // matching close log when it leaves, whatever the patch state does in between.
    DisposableEffect(key1 = Unit) {
        model.dispatch(ReportLogIntent("LOAD_PATCH_OPEN"))
        onDispose { model.dispatch(ReportLogIntent("LOAD_PATCH_CLOSE")) }
    }
    val view = LocalView.current
    // Keeps the display awake for as long as the page is shown; onDispose clears the flag so later
    // screens are not left with it set.
    DisposableEffect(key1 = Unit) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // An enabled handler with an empty body consumes Back presses, so the user cannot leave
        // the page this way while the patch loads.
        BackHandler(true) {
        }
        if (CommonUtil.isLandscape()) {
            H_BgVideo()
            // Gradient overlay running from fully transparent at the top to 30% black at the
            // bottom, which darkens the video behind the bar and text.
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0f),
                                Color.Black.copy(alpha = 0.3f),
                            )
                        )
                    )
            )
        } else {
            Image(
                painter = painterResource(id = R.mipmap.bg_game_update_page),
                contentDescription = "背景",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // In portrait the status text sits centred above the bar; in landscape it appears
            // instead in the indented row below the bar, at a smaller size.
            if (!CommonUtil.isLandscape()) {
                Text(
                    text = "正在加载补丁，请等待${model.viewStates.point}",
                    color = Color(0xffffffff),
                    fontSize = 14.sp
                )
            }
            VerticalSpace(height = 17.dp)
            // Both leading arguments are constants, so the bar does not follow viewStates; only
            // its height changes, 10.dp in landscape and 24.dp in portrait.
            ProgressButton(
                1f,
                "",
                modifier = Modifier
                    .padding(horizontal = 33.dp)
                    .fillMaxWidth()
                    .height(if (CommonUtil.isLandscape()) 10.dp else 24.dp)
            )
            if (CommonUtil.isLandscape()) {
                VerticalSpace(height = 16.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    HorizontalSpace(48.dp)
                    Text(
                        text = "正在加载补丁，请等待${model.viewStates.point}",
                        color = Color(0xffffffff),
                        fontSize = 10.sp
                    )
                }
            }
            VerticalSpace(height = 55.dp)
        }
    }
    // Shown only while patchState equals RELAUNCH. Back press and outside clicks are disabled, and
    // the cancel and dismiss handlers are empty. Only the confirm handler has a body: it calls
    // exitApp on the registered channel strategy first, then SophixHotfixManager.killProcess.
    if (model.viewStates.patchState == PatchLoadState.State.RELAUNCH) {
        CommonDialog(
            message = "资源已更新，需重启游戏",
            confirmText = "确定",
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            onConfirm = {
                ChannelAppStrategyRegistry.strategy.exitApp()
                SophixHotfixManager.killProcess()
            },
            onCancel = {},
            onDismiss = {})
    }
}
