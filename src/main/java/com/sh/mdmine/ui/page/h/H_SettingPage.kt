/*
 * Builds the settings screen and drives every settings dialog from view-model flags. H_SettingPage
 * lays out a single-tab page with a gift-code button, a logout button and the SettingContent
 * button grid. Each dialog is shown while a boolean in SettingViewModel's viewStates (or
 * AccountCancelApplyViewModel's) is true, and the callbacks only dispatch intents that flip those
 * flags. Multi-step flows such as phone binding, password change and account cancellation
 * therefore advance by clearing one flag and setting the next. The cancellation flow spans both
 * view models and ends in the login layer's cancelAccount; AgreementWebViewOverlay and BasicButton
 * are the shared overlay and button pieces.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.webview.CommonWebView
import com.sh.baseui.webview.rememberWebViewState
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.VerifyCodeType
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ImageBgButton
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShIconButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_ShCommonTabPage
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.theme.colorB6F9FF
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.viewmodel.BindPhoneViewModel
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.GlobalApp
import com.sh.mdmine.R
import com.sh.mdmine.ui.dialog.h.H_AccountCancelApplyErrorDialog
import com.sh.mdmine.ui.dialog.h.H_AccountCancelApplySuccessDialog
import com.sh.mdmine.ui.dialog.h.H_AccountCancelConfirmDialog
import com.sh.mdmine.ui.dialog.h.H_AccountCancelDialog
import com.sh.mdmine.ui.dialog.h.H_AccountCancelDialog as H_AccountCancelApplyDialog
import com.sh.mdmine.ui.dialog.h.H_BindPhoneDialog
import com.sh.mdmine.ui.dialog.h.H_RealNameVerifyDialog
import com.sh.mdmine.ui.dialog.h.H_RedeemCodeDialog
import com.sh.mdmine.ui.dialog.h.H_UpdatePasswordDialog
import com.sh.mdmine.ui.dialog.h.H_UpdatePhoneDialog
import com.sh.mdmine.viewmodel.AccountCancelApplyIntent
import com.sh.mdmine.viewmodel.AccountCancelApplyViewModel
import com.sh.mdmine.viewmodel.AccountCancelViewModel
import com.sh.mdmine.viewmodel.AccountSafeViewModel
import com.sh.mdmine.viewmodel.SafeVerifyViewModel
import com.sh.mdmine.viewmodel.SettingIntent
import com.sh.mdmine.viewmodel.SettingViewModel
import com.sh.mwchannel.di.LoginEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * Composes the page and then, in order, every conditional dialog, so that later dialogs are
 * composed above earlier ones. Several dialogs can be open at once whenever more than one flag is
 * true; for example, the agreement overlay opens over the agreement dialog without closing it.
 */
@Composable
fun H_SettingPage(
    navHostController: NavHostController,
    vm: SettingViewModel = hiltViewModel(),
) {
    // Read here during composition so that the success dialog's onDismiss lambda can pass the
    // activity to cancelAccount later.
    val activity = LocalActivity.current
    // safeVm is the same instance passed to all three H_BindPhoneDialog uses (bind phone, login
    // password, cancel verification), so their verification state lives in one view model.
    val safeVm = hiltViewModel<SafeVerifyViewModel>()
    val bindPhoneVm = hiltViewModel<BindPhoneViewModel>()
    val accountSafeVm = hiltViewModel<AccountSafeViewModel>()
    val accountCancelVm = hiltViewModel<AccountCancelViewModel>()
    val accountCancelApplyVm = hiltViewModel<AccountCancelApplyViewModel>()

    // 是否显示注销协议H5页面
    var showAccountCancelAgreementPage by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the page enters composition. It preloads account data
    // for the real-name dialog and marks bindPhoneVm as having a phone before H_UpdatePhoneDialog
    // can use it. The onDispose block is required by DisposableEffect and has nothing to release.
    DisposableEffect(Unit) {
        bindPhoneVm.setHasPhone(true)
        accountSafeVm.dispatch(InitDataIntent())
        vm.dispatch(ReportLogIntent("SETTING_OPEN"))
        onDispose {
        }
    }

    val scope = rememberCoroutineScope()
    LaunchedEffect(vm.viewStates.loginOutSuccess) {
        if (vm.viewStates.loginOutSuccess) {
            scope.launch {
            }
        }
    }

    // Keyed on applySuccess, so it reruns only when that value changes. When it becomes true, the
    // step-one confirm flag is cleared and the success dialog is opened, which moves the flow from
    // the confirm dialogs to the final step.
    LaunchedEffect(accountCancelApplyVm.viewStates.applySuccess) {
        if (accountCancelApplyVm.viewStates.applySuccess) {
            vm.dispatch(SettingIntent.ChangeAccountCancelConfirmDialogStatus(false))
            vm.dispatch(SettingIntent.ChangeAccountCancelApplySuccessDialogStatus(true))
        }
    }

    // The tab list holds one entry, so the page shows a single tab whose body is SettingContent.
    // backBiTag is the log tag passed for the back action.
    H_ShCommonTabPage(
        navHostController = navHostController,
        title = "设置",
        tabs = mutableListOf(H_CommonTabItemData("基础")),
        backBiTag = "SETTING_BACK_CLICK",
        rightButton = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(end= 74.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The redeem icon fills the fixed 81x23 dp box, and the label sits on top of it at
                // the right edge with 12 dp of end padding. Tapping only opens the redeem dialog.
                Box(modifier = Modifier.width(81.dp).height(23.dp).shSingleNoRippleClickable {
                    vm.dispatch(SettingIntent.ChangeRedeemCodeDialogStatus(true))
                }
                ) {
                    ShIcon(painterResource(R.mipmap.icon_h_setting_redeem_code), Modifier.fillMaxSize())
                    Text(
                        text = "礼包码",
                        modifier = Modifier.align(Alignment.CenterEnd).padding(end = 12.dp),
                        fontSize = 12.sp,
                        color = colorB6F9FF
                    )
                }
            }
        },
        bottomContent = {
            Row(
                modifier = Modifier
                    .padding(end = 50.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .height(32.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Logging out is not started here. The button only opens the confirmation dialog,
                // and LoginOut is dispatched from that dialog's confirm button.
                ImageBgButton(
                    text = "退出登录",
                    modifier =  Modifier.width(111.dp).height(32.dp),
                    textColor = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    resourceId = R.mipmap.h_icon_log_out,
                ) {
                    vm.dispatch(SettingIntent.ChangeConfirmDialogStatus(true))
                }
            }
        },
        pageContent = {
            SettingContent(
                onBindPhoneClick = {
                    vm.dispatch(SettingIntent.ChangeBindPhoneDialogStatus(true))
                },
                onUpdateLoginPasswordClick = {
                    vm.dispatch(SettingIntent.ChangeUpdateLoginPasswordDialogStatus(true))
                },
                onRealNameVerifyClick = {
                    vm.dispatch(SettingIntent.ChangeRealNameVerifyDialogStatus(true))
                },
                onOpenPage = { routePath ->
                    navHostController.navigate(routePath)
                },
                onAccountCancelClick = {
                    vm.dispatch(SettingIntent.ChangeAccountCancelAgreementDialogStatus(true))
                },
            )
        },
    )

    // The affirm callback dispatches the entered code and does not clear the dialog flag itself.
    // Only onDismiss clears it in this composable.
    if (vm.viewStates.showRedeemCodeDialog) {
        H_RedeemCodeDialog(
            onAffirm = { code ->
                vm.dispatch(SettingIntent.RedeemCode(code))
            },
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeRedeemCodeDialogStatus(false))
            },
        )
    }

    // A null rewardList falls back to an empty list so the dialog always receives data. Dismissing
    // dispatches ResetRewardDialog rather than a status change.
    if (vm.viewStates.rewardReceived) {
        ReceivePropDialog(
            data = vm.viewStates.rewardList ?: arrayListOf(),
            onDismiss = {
                vm.dispatch(SettingIntent.ResetRewardDialog)
            },
        )
    }

    // On confirm, LoginOut is dispatched before the dialog flag is cleared. Dismiss and cancel
    // both just close the dialog.
    if (vm.viewStates.showConfirmDialog) {
        CommonDialog(
            title = "是否确定退出当前账号？",
            confirmText = "确定",
            cancelText = "取消",
            buttonCorner = 14.dp,
            onConfirm = {
                vm.dispatch(SettingIntent.LoginOut)
                vm.dispatch(SettingIntent.ChangeConfirmDialogStatus(false))
            },
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeConfirmDialogStatus(false))
            },
            onCancel = {
                vm.dispatch(SettingIntent.ChangeConfirmDialogStatus(false))
            }
        )
    }

    // 绑定手机 - 第一步：手机号验证（输入验证码后验证）
    if (vm.viewStates.showBindPhoneDialog) {
        // A user with no cached mobile gets an empty string, so the dialog is still shown.
        val phone = CacheUserUtils.cacheUser.mobile ?: ""
        // No verifyCodeType is given, so the dialog's default applies. On verify success, this
        // flag is cleared and the step-two flag is set in the same callback, so the two dialogs
        // swap within one state change.
        H_BindPhoneDialog(
            title = "绑定手机",
            mobile = phone,
            vm = safeVm,
            skipNavigation = true,
            onVerifySuccess = {
                // 代表验证校验已完成，弹出下一步修改手机号
                vm.dispatch(SettingIntent.ChangeBindPhoneDialogStatus(false))
                vm.dispatch(SettingIntent.ChangeUpdatePhoneDialogStatus(true))
            },
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeBindPhoneDialogStatus(false))
            },
        )
    }

    // 绑定手机 - 第二步：输入新手机号
    if (vm.viewStates.showUpdatePhoneDialog) {
        // Uses bindPhoneVm, which was marked setHasPhone(true) when the page opened. Both success
        // and dismiss simply close this step.
        H_UpdatePhoneDialog(
            title = "绑定手机",
            vm = bindPhoneVm,
            onSuccess = {
                // 设置新手机号成功
                vm.dispatch(SettingIntent.ChangeUpdatePhoneDialogStatus(false))
            },
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeUpdatePhoneDialogStatus(false))
            }
        )
    }

    // 修改登录密码 - 第一步：手机号验证（输入验证码后验证）
    if (vm.viewStates.showUpdateLoginPasswordDialog) {
        val phone = CacheUserUtils.cacheUser.mobile ?: ""
        // Same dialog as phone binding, but the UPDATE_PASSWORD code type distinguishes this
        // verification.
        val verifyCodeType = VerifyCodeType.UPDATE_PASSWORD.type
        H_BindPhoneDialog(
            title = "登录密码",
            mobile = phone,
            verifyCodeType = verifyCodeType,
            vm = safeVm,
            skipNavigation = true,
            onVerifySuccess = {
                // 代表验证校验已完成，弹出下一步修改登录密码
                vm.dispatch(SettingIntent.ChangeUpdateLoginPasswordDialogStatus(false))
                vm.dispatch(SettingIntent.ChangeUpdatePasswordDialogStatus(true))
            },
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeUpdateLoginPasswordDialogStatus(false))
            },
        )
    }

    // 修改登录密码 - 第二步：输入验证码和新登录密码
    if (vm.viewStates.showUpdatePasswordDialog) {
        // The phone is read again from the cache at this step rather than carried over from step
        // one.
        val phone = CacheUserUtils.cacheUser.mobile ?: ""
        H_UpdatePasswordDialog(
            mobile = phone,
            onSuccess = {
                // 修改登录密码成功
                vm.dispatch(SettingIntent.ChangeUpdatePasswordDialogStatus(false))
            },
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeUpdatePasswordDialogStatus(false))
            }
        )
    }

    // 实名认证弹窗
    if (vm.viewStates.showRealNameVerifyDialog) {
        // accountData is loaded by the InitDataIntent sent on entry. Until it arrives, or if its
        // fields are null, the dialog receives empty strings.
        val accountData = accountSafeVm.viewStates.accountData
        val realName = accountData?.realName ?: ""
        val idCard = accountData?.idCard ?: ""

        H_RealNameVerifyDialog(
            realName = realName,
            idCard = idCard,
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeRealNameVerifyDialogStatus(false))
            }
        )
    }

    // 注销协议弹窗
    if (vm.viewStates.showAccountCancelAgreementDialog) {
        // onApplyClick closes the agreement dialog first and then branches. If
        // canSkipPhoneVerifyForCancel() is true, it goes straight to the step-one confirm dialog;
        // otherwise it opens the phone verification dialog.
        H_AccountCancelDialog(
            navHostController = navHostController,
            vm = accountCancelVm,
            onApplyClick = {
                // 可跳过手机验证时直接进入确认弹窗，否则进入手机验证
                vm.dispatch(SettingIntent.ChangeAccountCancelAgreementDialogStatus(false))
                if (CommonConfig.canSkipPhoneVerifyForCancel()) {
                    vm.dispatch(SettingIntent.ChangeAccountCancelConfirmDialogStatus(true))
                } else {
                    vm.dispatch(SettingIntent.ChangeAccountCancelPhoneVerifyDialogStatus(true))
                }
            },
            onDismiss = {
                // 关闭注销协议弹窗
                vm.dispatch(SettingIntent.ChangeAccountCancelAgreementDialogStatus(false))
            },
            onAgreementClick = {
                showAccountCancelAgreementPage = true
            },
        )
    }

    // 注销协议H5页面
    if (showAccountCancelAgreementPage) {
        // This overlay is controlled by local remembered state rather than the view model, so it
        // survives recomposition but is reset when the page leaves composition. The agreement
        // dialog's flag stays set, so that dialog is still there when the overlay closes.
        AgreementWebViewOverlay(
            url = CommonConfig.ACCOUNT_CANCEL_AGREEMENT_EXPLAIN_URL,
            title = "账号注销协议",
            onDismiss = {
                showAccountCancelAgreementPage = false
            }
        )
    }

    // 申请注销 - 手机验证（绑定手机身份确认，复用 H_BindPhoneDialog）
    if (vm.viewStates.showAccountCancelPhoneVerifyDialog) {
        val phone = CacheUserUtils.cacheUser.mobile ?: ""
        // Uses the CANCEL code type. The arguments below are positional, so their order must
        // follow H_BindPhoneDialog's parameter list. The first lambda advances the flow and the
        // second only closes this dialog.
        val verifyCodeType = VerifyCodeType.CANCEL.type
        H_BindPhoneDialog(
            "申请注销",
            phone,
            safeVm,
            verifyCodeType,
            true,
            "申请账号注销",
            "立即验证",
            false,
            {
                // 代表验证校验已完成，弹出下一步申请账号注销
                vm.dispatch(SettingIntent.ChangeAccountCancelPhoneVerifyDialogStatus(false))
                // Opening the step-one confirm flag here joins the same path as the
                // skip-verification branch of onApplyClick.
                vm.dispatch(SettingIntent.ChangeAccountCancelConfirmDialogStatus(true))
            },
            {
                vm.dispatch(SettingIntent.ChangeAccountCancelPhoneVerifyDialogStatus(false))
            },
        )
    }

    // 申请注销 - 第一步：二次确认
    if (vm.viewStates.showAccountCancelConfirmDialog &&
        !accountCancelApplyVm.viewStates.showConfirmDialog &&
        !accountCancelApplyVm.viewStates.showApplyError) {
        // H_AccountCancelApplyDialog is an import alias of H_AccountCancelDialog. The surrounding
        // condition hides this dialog while the apply view model shows its warning or error. Both
        // of those dialogs clear the step-one flag when dismissed, so this dialog does not
        // reappear afterwards. Confirming dispatches CheckAccountCancel, which is where the apply
        // view model's showConfirmDialog can become true.
        H_AccountCancelApplyDialog(
            onConfirm = {
                // 用户点击确定 → 检查账号注销条件
                accountCancelApplyVm.dispatch(AccountCancelApplyIntent.CheckAccountCancel)
            },
            onDismiss = {
                // 用户点击取消 → 关闭弹窗
                vm.dispatch(SettingIntent.ChangeAccountCancelConfirmDialogStatus(false))
            }
        )
    }

    // 申请注销 - 第二步：余额风险警告弹窗
    if (accountCancelApplyVm.viewStates.showConfirmDialog) {
        // The coin, rxCoinBalance and publicScore balances come from the apply view model's state,
        // and the dialog shows them as gold coin, rx coin and integral.
        val coin = accountCancelApplyVm.viewStates.coin
        val rxCoinBalance = accountCancelApplyVm.viewStates.rxCoinBalance
        val publicScore = accountCancelApplyVm.viewStates.publicScore

        // Confirming dispatches ConfirmCancel, and its success is picked up by the applySuccess
        // effect above. Dismissing clears both the settings flag and the apply view model's own
        // dialog flag, so no half of the flow is left open.
        H_AccountCancelConfirmDialog(
            goldCoin = coin,
            rxCoin = rxCoinBalance,
            integral = publicScore,
            onConfirm = {
                accountCancelApplyVm.dispatch(AccountCancelApplyIntent.ConfirmCancel)
            },
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeAccountCancelConfirmDialogStatus(false))
                accountCancelApplyVm.dispatch(AccountCancelApplyIntent.CloseConfirmDialog)
            }
        )
    }

    // 申请注销 - 申请提交失败弹窗
    if (accountCancelApplyVm.viewStates.showApplyError) {
        // Dismissing the error clears both the step-one flag and the error flag. Without the
        // first, the step-one dialog would show again once showApplyError turned false.
        val applyErrorMsg = accountCancelApplyVm.viewStates.applyErrorMsg
        H_AccountCancelApplyErrorDialog(
            message = applyErrorMsg,
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeAccountCancelConfirmDialogStatus(false))
                accountCancelApplyVm.dispatch(AccountCancelApplyIntent.CloseApplyError)
            }
        )
    }

    // 申请注销 - 申请成功弹窗
    if (vm.viewStates.showAccountCancelApplySuccessDialog) {
        // On dismiss, the success flag is cleared first. Then the Hilt entry point is fetched from
        // the application object, because this composable has no injected fields, and
        // cancelAccount runs with the activity and navigation controller captured above.
        H_AccountCancelApplySuccessDialog(
            onDismiss = {
                vm.dispatch(SettingIntent.ChangeAccountCancelApplySuccessDialogStatus(false))
                // 调用登录层提供的 cancelAccount() 接口执行最终注销确认
                val loginEntryPoint = EntryPointAccessors.fromApplication(
                    GlobalApp.get(),
                    LoginEntryPoint::class.java
                )
                loginEntryPoint.loginEntryPoint().cancelAccount(activity, navHostController)
            }
        )
    }
}

/**
 * Stateless layout of the settings buttons; every action goes through a callback, and each
 * callback defaults to a no-op.
 */
@Composable
private fun SettingContent(
    onBindPhoneClick: () -> Unit = {},
    onUpdateLoginPasswordClick: () -> Unit = {},
    onRealNameVerifyClick: () -> Unit = {},
    onOpenPage: (String) -> Unit = {},
    onAccountCancelClick: () -> Unit = {},

    ) {
    val scrollState = rememberScrollState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 17.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
        ) {
            Text(
                text = "账号与安全",
                color = Color.White,
                fontSize = 14.sp,
            )

            VerticalSpace(22.dp)

            // 渠道包屏蔽绑定手机、登录密码、实名认证
            if (!CommonConfig.isChannelPackage) {
                // This row and its trailing spacer are skipped entirely for channel packages, so
                // the agreement rows then start right after the section title.
                Row() {
                    BasicButton("绑定手机", onClick = onBindPhoneClick)
                    HorizontalSpace(9.dp)
                    BasicButton("登录密码", onClick = onUpdateLoginPasswordClick)
                    HorizontalSpace(9.dp)
                    BasicButton("实名认证", onClick = onRealNameVerifyClick)
                }
                VerticalSpace(10.dp)
            }

            Row() {
                // Each agreement button builds a webPage route whose title and url query values
                // are put into the string as they are. onOpenPage passes the route to
                // navHostController.navigate.
                BasicButton("用户协议") {
                    onOpenPage("webPage?title=用户协议&url=${CommonConfig.USER_AGREEMENT}")
                }
                HorizontalSpace(9.dp)
                // The smaller 8 sp text lets the long label fit the fixed 133 dp button. The page
                // title opened depends on isAuthorApp, so author apps get the shorter title.
                BasicButton(
                    "隐私政策及儿童个人隐私保护政策",
                    textSize = 8.sp,
                    onClick = {
                        onOpenPage("webPage?title=${if (CommonConfig.isAuthorApp) "隐私政策" else "隐私政策及儿童个人隐私保护政策"}&url=${CommonConfig.PRIVACY_POLICY_LAND}")
                    }
                )
                HorizontalSpace(9.dp)
                BasicButton("用户信息收集清单") {
                    // Appends the cached user's uid as an id query on the collection URL, so the
                    // url value itself contains a question mark.
                    onOpenPage("webPage?title=用户信息收集清单&url=${CommonConfig.USER_INFO_COLLECTION}?id=${CacheUserUtils.cacheUser.uid}")
                }
            }
            VerticalSpace(10.dp)
            Row() {
                BasicButton("第三方信息共享清单") {
                    onOpenPage("webPage?title=第三方信息共享清单&url=${CommonConfig.THIRD_INFO_SHARING}")
                }
                HorizontalSpace(9.dp)
                BasicButton("账号注销", onClick = onAccountCancelClick)
            }
        }

        // 自定义滚动条
        if (scrollState.maxValue > 0) {
            // Draws a thumb only when there is something to scroll, which also keeps maxValue from
            // being a zero divisor below. Example: viewport 400 px and maxValue 600 give a content
            // height of 1000 and a thumb of 400/1000×400 = 160 px (never below 30 px). At scroll
            // value 300, the offset is 300/600×(400−160) = 120 px.
            val density = LocalDensity.current
            val viewportHeightPx = scrollState.viewportSize.toFloat()
            val contentHeightPx = viewportHeightPx + scrollState.maxValue
            val thumbHeightPx = (viewportHeightPx / contentHeightPx * viewportHeightPx).coerceAtLeast(30f)
            val thumbOffsetPx = (scrollState.value.toFloat() / scrollState.maxValue.toFloat()) * (viewportHeightPx - thumbHeightPx)
            val thumbOffsetDp = with(density) { thumbOffsetPx.toDp() }
            val thumbHeightDp = with(density) { thumbHeightPx.toDp() }

            // The thumb is aligned to the top end of the outer Box, so it overlays the Column
            // rather than taking layout space. The computed offset slides it down.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = thumbOffsetDp)
                    .width(3.dp)
                    .height(thumbHeightDp)
                    .clip(RoundedCornerShape(1.dp))
                    .background(Color(0xFF22333A))
            )
        }
    }
}

// 注销协议H5页面全屏覆盖层
@Composable
private fun AgreementWebViewOverlay(
    url: String,
    title: String,
    onDismiss: () -> Unit
) {
    // Creates the web view state from the given URL when the overlay is first composed.
    val webViewState = rememberWebViewState(url)

    // A full-screen, centred, unanimated pop dialog that ignores outside clicks. The back button
    // and the dialog's own dismiss both call onDismiss.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            isFullScreen = true,
            isClickDismiss = false,
            directionState = DirectionState.CENTER,
            isShowAnimation = false,
            isImmersive = false,
            isFocusable = true,
            softInputMode = 16
        ),
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF1E2223))
        ) {
            // 头部导航栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
            ) {
                // Back icon at the left of the 44 dp header; tapping it closes the overlay through
                // the same onDismiss.
                ShIconButton(
                    painterResource(com.sh.bridge.R.mipmap.icon_back),
                    Modifier.align(Alignment.CenterStart).padding(horizontal = 17.dp, vertical = 4.dp),
                    Modifier.width(18.dp).height(18.dp),
                    onClick = onDismiss
                )
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 18.sp
                )
            }

            // Fills the space left below the header with the web view.
            CommonWebView(
                state = webViewState,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Fixed 133x21 dp button with centred white text. textSize is only lowered for long labels, and
 * clicks go through shSingleNoRippleClickable.
 */
@Composable
private fun BasicButton(
    text: String,
    textSize: TextUnit = 12.sp,
    onClick: () -> Unit = {}
) {
    Column(
        Modifier
            .width(133.dp)
            .height(21.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(Color(0xFF298A84))
            .shSingleNoRippleClickable {
                onClick()
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = textSize,
        )
    }
}
