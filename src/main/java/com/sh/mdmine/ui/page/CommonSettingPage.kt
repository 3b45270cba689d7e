/*
 * Builds the common settings screen as a Compose page driven by CommonSettingViewModel through
 * dispatched intents. A report log intent is sent when the page enters and leaves composition. A
 * play settings row appears only when CommonConfig.isPlatformType is true and navigates to the
 * video play settings route. The clear cache row shows vm.viewStates.cacheSize, and tapping it
 * dispatches ChangeDialogShowState; the confirmation dialog is drawn while
 * viewStates.showClearCacheDialog is true.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.CommonSettingIntent
import com.sh.mdmine.viewmodel.CommonSettingViewModel

@Composable
fun CommonSettingPage(
    navHostController: NavHostController, vm: CommonSettingViewModel = hiltViewModel()
) {
    // Keying the effect on Unit runs it once when the page enters composition and runs onDispose
    // once when it leaves, so each visit logs exactly one open and one close, not one per
    // recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("COMMON_SETTING_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("COMMON_SETTING_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(navHostController, "通用设置 ",
        backActionCode = "COMMON_SETTING_BACK_CLICK") {
        Column(modifier = Modifier.fillMaxWidth()) {
            // When isPlatformType is false, the column starts directly with the clear cache row.
            if (CommonConfig.isPlatformType) {
                // 视频播放信息
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp)
                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                    .shSingleClickable("COMMON_SETTING_VIDEO_PLAY") {
                        // Pushes the route built by CreateRouteUtils onto the back stack, so back
                        // returns to this page.
                        navHostController.navigate(CreateRouteUtils.videoPlaySetting())
                    }) {
                    Text("播放设置",
                        modifier = Modifier
                            .padding(start = 17.dp)
                            .align(Alignment.CenterStart),
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 16.sp)
                    // The arrow sits at the row's end, inset 17.dp from the right edge.
                    ShIcon(painter = painterResource(R.mipmap.mine_ic_right_arrow),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 17.dp))
                }
            }


            // 清理缓存
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)
                .background(ZjmsPlatformTheme.colors.largeCardBackground)
                .shSingleClickable("COMMON_SETTING_CLEAR_CACHE_CLICK") {
                    // The same intent is also sent by the dialog's cancel and dismiss handlers
                    // below.
                    vm.dispatch(CommonSettingIntent.ChangeDialogShowState)
                }) {
                Text("清除缓存",
                    modifier = Modifier
                        .padding(start = 17.dp)
                        .align(Alignment.CenterStart),
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp)
                ShIcon(painter = painterResource(R.mipmap.mine_ic_right_arrow),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 17.dp))
                // The 45.dp end padding places the size text to the left of the arrow, which is
                // inset only 17.dp, so the two do not overlap; the text updates whenever
                // viewStates.cacheSize changes.
                Text(vm.viewStates.cacheSize, Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 45.dp),
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 14.sp)

            }
            // 清空缓存弹窗
            if (vm.viewStates.showClearCacheDialog) {
                // Confirm logs its click and then dispatches only ClearCache; cancel logs and then
                // dispatches ChangeDialogShowState; dismiss dispatches ChangeDialogShowState
                // without logging.
                CommonDialog(title = "是否确定清除缓存？",
                    confirmText = "确定",
                    cancelText = "取消",
                    onConfirm = {
                        vm.dispatch(ReportLogIntent("COMMON_SETTING_CLEAR_CACHE_DIALOG_CONFIRM_CLICK"))
                        vm.dispatch(CommonSettingIntent.ClearCache)
                    },
                    onCancel = {
                        vm.dispatch(ReportLogIntent("COMMON_SETTING_CLEAR_CACHE_DIALOG_CANCEL_CLICK"))
                        vm.dispatch(CommonSettingIntent.ChangeDialogShowState)
                    },
                    onDismiss = {
                        vm.dispatch(CommonSettingIntent.ChangeDialogShowState)
                    })
            }
        }
    }
}
