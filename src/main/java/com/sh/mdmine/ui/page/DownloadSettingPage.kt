/*
 * Download settings screen with two switch rows: one allows downloading over mobile data, the
 * other turns on automatic map updates on Wi-Fi. Every value shown is read from vm.viewStates, and
 * the switches and the dialog only send intents through vm.dispatch, so the view model owns all
 * state changes. Turning mobile-data downloading on goes through a confirmation dialog, whose
 * visibility is also a view-model flag, while turning it off happens at once. Opening and closing
 * the page are each reported as a log intent.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.DownloadSettingIntent
import com.sh.mdmine.viewmodel.DownloadSettingViewModel

@Composable
fun DownloadSettingPage(
    navHostController: NavHostController,
    vm: DownloadSettingViewModel = hiltViewModel()
) {
    // 主动上报页面打开与关闭
    DisposableEffect(Unit) {
        // Keyed on Unit, the effect runs once when the page enters composition, so the open event
        // is sent once rather than on every recomposition.
        vm.dispatch(
            ReportLogIntent(
                "DOWNLOAD_SETTING_OPEN"
            )
        )
        // onDispose runs when the page leaves composition, for example after navigating back, so
        // each open event gets a matching close event.
        onDispose {
            vm.dispatch(
                ReportLogIntent(
                    "DOWNLOAD_SETTING_CLOSE"
                )
            )
        }
    }
    // The title is CommonConfig.LOAD_TEXT followed by "安装", and the back-click description string
    // is passed on to the title component unchanged.
    CommonPageWithEasyTitle(
        navHostController,
        CommonConfig.LOAD_TEXT + "安装",
        backClickConfigDescription = "DOWNLOAD_SETTING_BACK_CLICK"
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 流量下载cell
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                    .height(43.dp)
                    .padding(horizontal = 17.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = "允许流量" + CommonConfig.LOAD_TEXT,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp
                )
                FullScreenHorizontalSpace()
                // The switch image is picked from the flag on each recomposition, so it only
                // changes once the view model has updated viewStates.
                ShIcon(
                    imagePainter = painterResource(if (vm.viewStates.mobileNetWorkAllowDownload) R.mipmap.icon_switch_on else R.mipmap.icon_switch_off),
                    modifier = Modifier
                        .size(40.dp, 20.dp)
                        .clickable {
                            // The two directions differ on purpose: when the setting is off, a
                            // click only opens the dialog and leaves the setting unchanged, and
                            // when it is on, a click turns it off with no confirmation.
                            if (!vm.viewStates.mobileNetWorkAllowDownload) {
                                vm.dispatch(DownloadSettingIntent.ShowMobileNetWorkAllowDownloadDialog)
                            } else {
                                vm.dispatch(DownloadSettingIntent.ChangeMobileNetWorkAllowDownload)
                            }
                        },
                )
            }
            VerticalSpace(2.dp)
            // wifi下自动更新地图
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp)
                    .background(ZjmsPlatformTheme.colors.largeCardBackground)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "WIFI下自动更新地图",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 16.sp
                )
                FullScreenHorizontalSpace()
                // Unlike the mobile-data switch, this one has no dialog, so each click sends one
                // change intent and the new value comes back through viewStates.
                ShIcon(
                    imagePainter = painterResource(if (vm.viewStates.wifiAutoUpdate) R.mipmap.icon_switch_on else R.mipmap.icon_switch_off),
                    modifier = Modifier
                        .size(40.dp, 20.dp)
                        .clickable {
                            vm.dispatch(DownloadSettingIntent.ChangeWifiAutoUpdate)
                        },
                )
            }
        }
    }
    // 移动网络下载弹窗提示
    if (vm.viewStates.showMobilNetWorkAllowDownloadDialog) {
        // The dialog is drawn outside the page content and shows while the flag is true. Confirm
        // sends the change intent and then the close intent, in that order. The dialog only opens
        // while the setting is off, so confirming turns it on. Cancel and dismiss only close the
        // dialog and leave the setting off.
        CommonDialog(
            title = "温馨提示",
            message = "开启后运营商网络" + CommonConfig.LOAD_TEXT + "可能会产生高额流量",
            confirmText = "开启",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(DownloadSettingIntent.ChangeMobileNetWorkAllowDownload)
                vm.dispatch(DownloadSettingIntent.CloseMobileNetWorkAllowDownloadDialog)
            },
            onCancel = {
                vm.dispatch(DownloadSettingIntent.CloseMobileNetWorkAllowDownloadDialog)
            },
            onDismiss =  {
                vm.dispatch(DownloadSettingIntent.CloseMobileNetWorkAllowDownloadDialog)
            }
        )
    }
}
