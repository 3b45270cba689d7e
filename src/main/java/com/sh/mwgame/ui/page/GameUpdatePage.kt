/*
 * Shows a full-screen progress page while the view model downloads a game update, and leaves it
 * once the model reports success. On entry it pauses command handling through CommandAction, logs
 * an open event and keeps the screen on; on leaving it re-initialises CommandAction, logs a close
 * event and lets the screen sleep again. All progress, size and speed text comes from
 * model.viewStates, arranged one way in landscape and another in portrait. When the state asks for
 * it, a dialog that cannot be dismissed warns about a non-WiFi download and lets the user either
 * continue or quit the app.
 */
package com.sh.mwgame.ui.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.navigation.NavHostController
import com.google.gson.JsonObject
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ProgressButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.util.AppExitUtils
import com.sh.commondata.api.common.bean.Command
import com.sh.core.base.ReportLogIntent
import com.sh.core.ktx.formatByteToRightUnit
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil
import com.sh.mwgame.R
import com.sh.mwgame.ui.component.h.H_BgVideo
import com.sh.mwgame.viewmodel.GameUpdateIntent
import com.sh.mwgame.viewmodel.GameUpdateViewModel

@Composable
fun GameUpdatePage(
    navHostController: NavHostController,
    model: GameUpdateViewModel = hiltViewModel()
) {
    // Keyed on updateSuccess, so the effect runs again each time the flag changes, and the inner
    // check skips the false case. On success a "chkDisconnectGame" command with isAfterDownload
    // set to true is sent only when a stored token exists. The page then pops itself off the back
    // stack whether or not the command was sent.
    LaunchedEffect(key1 = model.viewStates.updateSuccess) {
        if (model.viewStates.updateSuccess) {
            // The token is read through a property delegate with an empty default, so with no
            // stored token the command is skipped.
            val tokenSp by SPreference(CommonSPKeys.TOKEN.key, "")
            if (tokenSp.isNotEmpty()) {
                CommandAction.start(
                    command = Command(
                        "chkDisconnectGame",
                        JsonObject().apply {
                            addProperty("isAfterDownload", true)
                        }
                    )
                )
            }
            navHostController.popBackStack()
        }
    }
    // With Unit as the key this runs once each time the page enters composition. closeCommand and
    // init bracket the page, so command handling is paused only while it is shown. The open and
    // close log events pair up the same way.
    DisposableEffect(key1 = Unit) {
        CommandAction.closeCommand()
        model.dispatch(ReportLogIntent("GAME_UPDATE_OPEN"))
        onDispose {
            CommandAction.init()
            model.dispatch(ReportLogIntent("GAME_UPDATE_CLOSE"))
        }
    }

    val view = LocalView.current
    // Stops the display from sleeping during a long download. Resetting the flag in onDispose
    // keeps it from staying on the view after the page closes.
    DisposableEffect(key1 = Unit) {
        view.keepScreenOn = true
        onDispose {
            view.keepScreenOn = false
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Always enabled and with an empty body, this consumes every back press. The page can then
        // close only after a successful update, or through the dialog's cancel, which exits the
        // app.
        BackHandler(true) {
            //屏蔽返回键
        }
        // Landscape draws a background video with a gradient from transparent to 30% black. This
        // darkens the lower area where the white text sits; portrait uses a cropped static image
        // instead.
        if (CommonUtil.isLandscape()) {
            H_BgVideo()
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0f),
                                Color.Black.copy(alpha = 0.3f)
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
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (!CommonUtil.isLandscape()) {
                Text(text = model.viewStates.downloadDesc, color = Color.White, fontSize = 14.sp)
            }
            VerticalSpace(h = 17.dp)
            // progress is a 0 to 100 percentage, scaled by 0.01 into the fraction the button
            // fills, so 45 becomes 0.45. In landscape the label is empty because the percentage
            // appears in the row below. In portrait the label reads "已下载45%" when showSizeAndSpeed
            // is set, and "45%" otherwise.
            ProgressButton(model.viewStates.progress * 0.01f, if(CommonUtil.isLandscape()) "" else "${if (model.viewStates.showSizeAndSpeed) "已下载" else ""}${model.viewStates.progress}%", Modifier
                .padding(horizontal = 33.dp)
                .fillMaxWidth()
                .height(if (CommonUtil.isLandscape()) 10.dp else 24.dp)
            )
            VerticalSpace(h = if (CommonUtil.isLandscape()) 9.dp else 16.dp)
            // Both orientations keep Text slots with empty strings rather than dropping them.
            // FullScreenHorizontalSpace therefore still pushes the right-hand text against the
            // 48dp end margin.
            if (CommonUtil.isLandscape()) {
                //横屏显示
                Row(modifier = Modifier.fillMaxWidth()) {
                    HorizontalSpace(w = 48.dp)
                    Text(
                        text = model.viewStates.downloadDesc,
                        color = Color.White,
                        fontSize = 10.sp
                    )
                    FullScreenHorizontalSpace()
                    Text(
                        text = "${model.viewStates.progress}%",
                        color = Color.White,
                        fontSize = 10.sp
                    )
                    HorizontalSpace(w = 48.dp)
                }
                VerticalSpace(h = 6.dp)
                Row(modifier = Modifier.fillMaxWidth()) {
                    HorizontalSpace(w = 48.dp)
                    // Shows "current/total" only when sizes should be shown and currentMBSize has
                    // been filled in, so the separator never appears on its own.
                    Text(
                        text = if (model.viewStates.showSizeAndSpeed && model.viewStates.currentMBSize.isNotEmpty()) "${model.viewStates.currentMBSize}/${model.viewStates.totalMBSize}" else "",
                        color = Color.White, fontSize = 10.sp
                    )
                    FullScreenHorizontalSpace()
                    Text(
                        text = if (model.viewStates.showSizeAndSpeed) model.viewStates.downloadSpeed else "",
                        color = Color.White, fontSize = 10.sp
                    )
                    HorizontalSpace(w = 48.dp)
                }
            } else {
                //竖屏显示
                Row(modifier = Modifier.fillMaxWidth()) {
                    HorizontalSpace(w = 48.dp)
                    Text(
                        text = if (model.viewStates.showSizeAndSpeed && model.viewStates.currentMBSize.isNotEmpty()) "${model.viewStates.currentMBSize}/${model.viewStates.totalMBSize}" else "",
                        color = colorAEAEAE, fontSize = 12.sp
                    )
                    FullScreenHorizontalSpace()
                    Text(
                        text = if (model.viewStates.showSizeAndSpeed) model.viewStates.downloadSpeed else "",
                        color = colorAEAEAE,
                        fontSize = 12.sp
                    )
                    HorizontalSpace(w = 48.dp)
                }
            }
            VerticalSpace(h = if (CommonUtil.isLandscape()) 25.dp else 55.dp)
        }
    }

    if (model.viewStates.showNetworkHintDialog) {
        // The size comes from formatting downloadTotalSize. Back press and outside taps are
        // disabled, so the user must pick a button. Confirm resumes the download and then hides
        // the dialog, while cancel kills the whole process rather than returning to the page.
        CommonDialog(
            message = "更新资源大小：${formatByteToRightUnit(model.viewStates.downloadTotalSize)}\n当前非WiFi环境，是否继续下载？",
            confirmText = "确定",
            cancelText = "取消",
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            onConfirm = {
                model.dispatch(GameUpdateIntent.ContinueDownload)
                model.dispatch(GameUpdateIntent.CloseNetworkHintDialog)
            },
            onCancel = {
                AppExitUtils.exitAppAndKillProcess()
            },
            onDismiss = {
                model.dispatch(GameUpdateIntent.CloseNetworkHintDialog)
            })
    }
}
