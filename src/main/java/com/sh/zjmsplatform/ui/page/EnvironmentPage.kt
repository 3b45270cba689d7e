/*
 * Renders a settings screen where the user picks one of three backend environments, toggles Unity
 * debug options and reads the active configuration values. Tapping a tab only records a pending
 * choice and opens a confirm dialog. Confirming sends the switch to EnvironmentViewModel as an
 * intent. The screen reads vm.viewStates for tab highlighting, row visibility and switch icons.
 * When the view model sets its restart flag, a launched effect shows a toast, waits one second and
 * relaunches the process. A second dialog, opened from the title-bar action, dispatches Clear, and
 * both dialogs' visibility and the pending choice live in remembered local state rather than in
 * the view model.
 */
package com.sh.zjmsplatform.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.jakewharton.processphoenix.ProcessPhoenix
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.HotFixManager
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color45C269
import com.sh.core.base.ToastData
import com.sh.core.debug.EnvEnum
import com.sh.core.flowbus.postEventValue
import com.sh.zjmsplatform.viewmodel.EnvironmentUiIntent
import com.sh.zjmsplatform.viewmodel.EnvironmentViewModel
import kotlinx.coroutines.delay

/**
 * The view model defaults to the Hilt-provided instance unless the caller passes one;
 * navController is only handed to the title-bar wrapper.
 */
@Composable
fun EnvironmentPage(
    navController: NavHostController,
    vm: EnvironmentViewModel = hiltViewModel(),
) {
    // Visibility of the environment confirm dialog. Any tab tap sets it to true, and confirm,
    // cancel or dismiss each reset it to false.
    val showEnvDialog = remember { mutableStateOf(false) }
    // Seeded once from the current environment, since remember has no key. Each tab tap overwrites
    // it before setting showEnvDialog, so the dialog never shows the seed value.
    val pendingEnv = remember { mutableStateOf(vm.viewStates.env) }

    // Visibility of the clear-data dialog. Only the title-bar action sets it to true.
    val showClearDialog = remember { mutableStateOf(false) }

    // Read here during composition because the effect's suspend block cannot read composition
    // locals, and ProcessPhoenix needs a Context.
    val context = LocalContext.current

    // Restart the app once the environment switch requests it
    LaunchedEffect(vm.viewStates.restart) {
        // The effect runs on first composition and again whenever restart changes, so this guard
        // skips the false case. If restart flips back to false during the delay, the running
        // coroutine is cancelled and no relaunch happens.
        if (vm.viewStates.restart) {
            // The toast goes out through the flow bus under a plain string key. It appears only if
            // something subscribes to exactly this key.
            postEventValue("Base.ShowToast", ToastData.Info("重新启动应用……"))
            // Leaves the toast on screen for one second before the process is replaced.
            delay(1000L)
            // Relaunches the app in a fresh process, so every in-memory value, including this
            // screen's remembered state, is lost.
            ProcessPhoenix.triggerRebirth(context)
        }
    }

    // The right slot of the title bar holds the clear-data action. The content slot holds the tab
    // row and, below it, a scrollable column of toggles and config lines.
    CommonPageWithEasyTitle(navController, "环境设置", right = {
        Box(
            Modifier.shSingleClickable {
                // This only opens the dialog. Nothing is cleared until its confirm button
                // dispatches Clear.
                showClearDialog.value = true
            },
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "清除数据",
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 14.sp,
            )
        }
    }, content = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tab highlight and text colour follow vm.viewStates.env, not pendingEnv, so a tab
            // only turns green once the view model has applied the switch. Cancelling leaves the
            // old tab highlighted.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //测试环境
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(
                            if (vm.viewStates.env == EnvEnum.DEV) color45C269 else Color.Transparent
                        )
                        .shSingleClickable {
                            // No check compares the tap with the active environment. Tapping the
                            // already highlighted tab still opens the dialog, and confirming
                            // dispatches ChangeEnvironment with the same value.
                            pendingEnv.value = EnvEnum.DEV
                            showEnvDialog.value = true
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "测试环境",
                        fontSize = 14.sp,
                        color = if (vm.viewStates.env == EnvEnum.DEV)
                            Color.White
                        else
                            ZjmsPlatformTheme.colors.textPrimary
                    )
                }

                //预发环境
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(
                            if (vm.viewStates.env == EnvEnum.PRE) color45C269 else Color.Transparent
                        )
                        .shSingleClickable {
                            pendingEnv.value = EnvEnum.PRE
                            showEnvDialog.value = true
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "预发环境",
                        color = if (vm.viewStates.env == EnvEnum.PRE)
                            Color.White
                        else ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 14.sp,
                    )
                }

                //正式环境
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(
                            if (vm.viewStates.env == EnvEnum.RELEASE) color45C269 else Color.Transparent
                        )
                        .shSingleClickable {
                            pendingEnv.value = EnvEnum.RELEASE
                            showEnvDialog.value = true
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "正式环境",
                        color = if (vm.viewStates.env == EnvEnum.RELEASE)
                            Color.White
                        else ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 14.sp,
                    )
                }
            }
            VerticalSpace(height = 16.dp)

            // This column takes the space under the tabs and scrolls, so rows stay reachable on
            // short screens. spacedBy puts 10 dp between each child it actually emits.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                //测试环境才显示此选项
                if (vm.viewStates.env == EnvEnum.DEV) {
                    // Emitted only while the applied environment is DEV. Leaving DEV removes this
                    // row from the layout.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "UnityTest ENV(切换会重启并清除数据)",
                            color = Color.Red,
                            fontSize = 16.sp,
                        )
                        HorizontalSpace(width = 20.dp)

                        ShIcon(
                            modifier = Modifier
                                .size(40.dp, 20.dp)
                                .shSingleClickable {
                                    // Clear is dispatched before SwitchUnityTestEnv, both from one
                                    // tap and with no confirm dialog, unlike the title-bar clear
                                    // action.
                                    vm.dispatch(EnvironmentUiIntent.Clear)

                                    vm.dispatch(EnvironmentUiIntent.SwitchUnityTestEnv)
                                },
                            painter = painterResource(
                                id = if (vm.viewStates.unityTestEnv) {
                                    R.mipmap.icon_switch_on
                                } else {
                                    R.mipmap.icon_switch_off
                                }
                            )
                        )
                    }
                }
                //预发环境、测试环境才显示此选项
                if (vm.viewStates.env != EnvEnum.RELEASE) {
                    // Emitted for every environment except RELEASE, so both DEV and PRE show the
                    // log toggle.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "Unity Log",
                            color = ZjmsPlatformTheme.colors.textPrimary,
                            fontSize = 16.sp,
                        )
                        HorizontalSpace(width = 20.dp)

                        ShIcon(
                            modifier = Modifier
                                .size(40.dp, 20.dp)
                                .shSingleClickable {
                                    // The tap changes no local state. The icon flips only after
                                    // the view model updates unityLogStatus.
                                    vm.dispatch(EnvironmentUiIntent.ChangeUnityLogStatus)
                                },
                            painter = painterResource(
                                id = if (vm.viewStates.unityLogStatus) {
                                    R.mipmap.icon_switch_on
                                } else {
                                    R.mipmap.icon_switch_off
                                }
                            )
                        )
                    }
                }

                // Uses the same DEV-only condition as the UnityTest row, repeated so the Unity Log
                // row can sit between them.
                if (vm.viewStates.env == EnvEnum.DEV) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "Unity Map Test Mode",
                            color = ZjmsPlatformTheme.colors.textPrimary,
                            fontSize = 16.sp,
                        )
                        HorizontalSpace(width = 20.dp)

                        ShIcon(
                            modifier = Modifier
                                .size(40.dp, 20.dp)
                                .shSingleClickable {
                                    // No dialog and no clear go with this toggle. The icon follows
                                    // unityMapTestMode once the view model handles the intent.
                                    vm.dispatch(EnvironmentUiIntent.ChangeUnityMapTestMode)
                                },
                            painter = painterResource(
                                id = if (vm.viewStates.unityMapTestMode) {
                                    R.mipmap.icon_switch_on
                                } else {
                                    R.mipmap.icon_switch_off
                                }
                            )
                        )
                    }
                }


                // readVersionFromFile is called during composition. It runs again whenever this
                // column recomposes, for example after any toggle changes view state.
                Text(
                    text = "游戏版本号：${HotFixManager.readVersionFromFile()}",
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 16.sp,
                )

                // Heading for the read-only lines below, which print CommonConfig values as they
                // stand when the column composes.
                Text(
                    text = "当前环境参数",
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 16.sp,
                )
                // These values are read from CommonConfig directly, not from vm.viewStates. A
                // change to them shows only if something else makes this column recompose.
                Text(
                    text = "API地址：${CommonConfig.serverUrl}",
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp,
                )
                Text(
                    text = "H5地址：${CommonConfig.h5Url}",
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp,
                )

                Text(
                    text = "OSS_BucketName：${CommonConfig.OSSBucketName}",
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp,
                )

                Text(
                    text = "图片前缀：${CommonConfig.fileUrl}",
                    color = ZjmsPlatformTheme.colors.textPrimary,
                    fontSize = 14.sp,
                )
            }

        }
    })

    // pendingEnv is read when the confirm callback runs, so it always carries the tab that
    // opened this dialog.
    if (showEnvDialog.value) {
        // The message maps PRE and DEV explicitly, and any other value, RELEASE included, gets the
        // release label. Only confirm dispatches ChangeEnvironment; cancel and dismiss just hide
        // the dialog.
        CommonDialog(
            title = "温馨提示",
            message = "确认切换到${
                when (pendingEnv.value) {
                    EnvEnum.PRE -> "预发环境"
                    EnvEnum.DEV -> "测试环境"
                    else -> "正式环境"
                }
            }？",
            confirmText = "确认",
            cancelText = "取消",
            onCancel = {
                showEnvDialog.value = false
            },
            onConfirm = {
                vm.dispatch(EnvironmentUiIntent.ChangeEnvironment(pendingEnv.value))
                showEnvDialog.value = false
            },
            onDismiss = {
                showEnvDialog.value = false
            }
        )
    }

    // This condition is separate from showEnvDialog, so both dialogs could be composed at once if
    // both flags were true.
    if (showClearDialog.value) {
        // Confirm dispatches Clear and hides the dialog. A relaunch follows only if the view model
        // then sets restart, since that flag alone drives the effect above.
        CommonDialog(
            title = "温馨提示",
            message = "确认清除本地数据库数据？",
            cancelText = "取消",
            confirmText = "清除",
            onCancel = {
                showClearDialog.value = false
            },
            onConfirm = {
                vm.dispatch(EnvironmentUiIntent.Clear)
                showClearDialog.value = false
            },
            onDismiss = {
                showClearDialog.value = false
            }
        )
    }

}
