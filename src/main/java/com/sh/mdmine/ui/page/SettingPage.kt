/*
 * Renders a settings screen as a lazy list with one slot per SettingItemsEnum entry. All display
 * state is read from SettingViewModel.viewStates, and every user action goes back as an intent
 * through vm.dispatch. A tapped row goes through clickSettingItem, which either navigates to the
 * entry's routePath or sets a dialog flag in the view model. The logout-confirm, redeem-code and
 * reward dialogs show only while their view-state flags are true, and they close by dispatching
 * intents that clear those flags. Once loginOutSuccess becomes true, the page waits briefly and
 * then hands logout to the login entry point taken from the application.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment.Companion.Center
import androidx.compose.ui.Alignment.Companion.CenterEnd
import androidx.compose.ui.Alignment.Companion.CenterStart
import androidx.compose.ui.Alignment.Companion.TopStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.base.localActivity
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.common.bean.RewardData
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.GlobalApp
import com.sh.mdmine.R
import com.sh.mdmine.consts.SettingItemsEnum
import com.sh.mdmine.ui.dialog.RedeemCodeDialog
import com.sh.mdmine.viewmodel.SettingIntent
import com.sh.mdmine.viewmodel.SettingViewModel
import com.sh.mwchannel.di.LoginEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SettingPage(
    navHostController: NavHostController,
    vm: SettingViewModel = hiltViewModel()
) {


    val context = LocalContext.current

    val activity = localActivity.current

    // Keyed on Unit, so the open log and the invite refresh run once when the page enters
    // composition, and the close log runs once when it leaves. Neither repeats on recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("SETTING_OPEN"))

        vm.dispatch(SettingIntent.RefreshCanBeInvite)

        onDispose { vm.dispatch(ReportLogIntent("SETTING_CLOSE")) }
    }
    val scope = rememberCoroutineScope()
    // Reruns whenever loginOutSuccess changes, and the if stops a change back to false from
    // logging out. The work is launched in the remembered page scope, so a key change does not
    // cancel a pending logout.
    LaunchedEffect(key1 = vm.viewStates.loginOutSuccess) {
        if (vm.viewStates.loginOutSuccess) {
            scope.launch {
                delay(500)
                // The login entry point is looked up from the application's Hilt component at
                // logout time rather than being injected into this composable.
                EntryPointAccessors.fromApplication(GlobalApp.get(), LoginEntryPoint::class.java)
                    .loginEntryPoint()
                    .logout(activity, navHostController)
            }
        }
    }
    CommonPageWithEasyTitle(navHostController, title = "设置", clickLog = "SETTING_BACK_CLICK") {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(SettingItemsEnum.entries.toTypedArray()) {
                // The invitation-code row is hidden unless the user can be invited and this is the
                // main package. Hidden rows still take their list slot as a zero-height spacer.
                if (it == SettingItemsEnum.INVITATION_CODE_LIST
                    && (!vm.viewStates.canBeInvite || !CommonConfig.isMainPackage())
                ) {
                    VerticalSpace(height = 0.dp)
                } else if (!it.gameModeShow && !CommonConfig.isPlatformType()) {
                    VerticalSpace(height = 0.dp)
                } else {
                    // Top padding, height and the click log name all come from the enum entry, and
                    // shSingleClickable sends the tap to clickSettingItem.
                    Box(
                        modifier = Modifier
                            .padding(top = it.topPadding)
                            .fillMaxWidth()
                            .height(it.height)
                            .background(ZjmsPlatformTheme.colors.largeCardBackground)
                            .shSingleClickable(it.clickLog) {
                                clickSettingItem(navHostController, it, vm)
                            }, contentAlignment = TopStart
                    ) {
                        // A centered title gets no start padding, the dimmer text3 color and no
                        // arrow. Any other title sits 17 dp from the start, uses text1 and gets
                        // the arrow at the end.
                        Text(
                            text = it.title,
                            modifier = Modifier
                                .padding(start = if (it.titleAlignCenter) 0.dp else 17.dp)
                                .align(if (it.titleAlignCenter) Center else CenterStart),
                            color = if (it.titleAlignCenter) ZjmsPlatformTheme.colors.text3Color
                            else ZjmsPlatformTheme.colors.text1Color,
                            fontSize = 16.sp
                        )
                        if (!it.titleAlignCenter) {
                            ShIcon(
                                painter = painterResource(id = R.mipmap.mine_ic_right_arrow),
                                modifier = Modifier
                                    .align(CenterEnd)
                                    .padding(end = 17.dp)
                            )
                        }

                        // Only ABOUT and TEENAGE_MODE supply right-side text, so any other entry
                        // with hasRightText shows none. The 49 dp end padding places this text
                        // further in than the arrow's 17 dp.
                        if (it.hasRightText) {
                            when (it) {
                                SettingItemsEnum.ABOUT -> {
                                    Text(
                                        text = "当前版本：${CommonUtil.getAppVersionName(context)}",
                                        color = ZjmsPlatformTheme.colors.text3Color,
                                        fontSize = 14.sp,
                                        modifier = Modifier
                                            .align(CenterEnd)
                                            .padding(end = 49.dp)
                                    )
                                }

                                SettingItemsEnum.TEENAGE_MODE -> {
                                    Text(
                                        text = if (vm.viewStates.teenageMode) "已开启" else "未开启",
                                        color = ZjmsPlatformTheme.colors.text3Color,
                                        fontSize = 14.sp,
                                        modifier = Modifier
                                            .align(CenterEnd)
                                            .padding(end = 49.dp)
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    // Confirming dispatches LoginOut and then closes the dialog, while cancel and dismiss only
    // close it.
    if (vm.viewStates.showConfirmDialog) {
        CommonDialog(
            content = "是否确定退出当前账号？",
            confirmText = "确定",
            onConfirm = {
                vm.dispatch(SettingIntent.LoginOut)
                vm.dispatch(SettingIntent.ChangeConfirmDialogStatus(false))
            },
            cancelText = "取消",
            onCancel = {
                vm.dispatch(SettingIntent.ChangeConfirmDialogStatus(false))
            },
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeConfirmDialogStatus(false))
            }
        )
    }

    // Affirming passes the entered code to RedeemCode without closing the dialog here. Only
    // dismissal dispatches the close intent.
    if (vm.viewStates.showRedeemCodeDialog) {
        RedeemCodeDialog(onAffirm = {
            vm.dispatch(SettingIntent.RedeemCode(it))
        }, onDismiss = {
            vm.dispatch(SettingIntent.ChangeRedeemCodeDialogStatus(false))
        })
    }

    if (vm.viewStates.rewardReceived) {
        // A null rewardList falls back to an empty list, so the dialog can still be shown while
        // rewardReceived is true.
        val rewardList = vm.viewStates.rewardList ?: ArrayList<RewardData>()
        ReceivePropDialog(data = rewardList) {
            vm.dispatch(SettingIntent.ResetRewardDialog)
        }
    }
}


/**
 * A non-empty routePath always wins: the function navigates there and returns before the when.
 * Only entries without a route reach the when, where LOGOUT opens the confirm dialog,
 * REDEEM_CODE_LIST opens the redeem dialog, and any other entry does nothing.
 */
fun clickSettingItem(
    navHostController: NavHostController,
    it: SettingItemsEnum,
    vm: SettingViewModel
) {
    if (!it.routePath.isNullOrEmpty()) {
        // The non-null assertion holds because isNullOrEmpty was just checked to be false.
        navHostController.navigate(it.routePath!!)
        return
    }
    when (it) {
        SettingItemsEnum.LOGOUT -> {
            vm.dispatch(SettingIntent.ChangeConfirmDialogStatus(true))
        }

        SettingItemsEnum.REDEEM_CODE_LIST -> {
            vm.dispatch(SettingIntent.ChangeRedeemCodeDialogStatus(true))
        }

        else -> {}
    }
}
