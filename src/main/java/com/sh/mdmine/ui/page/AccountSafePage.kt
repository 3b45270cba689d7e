/*
 * Builds the account and security screen as a column of tappable rows for phone, login password,
 * real-name status, QQ and WeChat binding, and account cancellation. Each row reads its text from
 * the view model's accountData. A tap does one of three things: it navigates to a route that
 * carries values in its path, it starts a third-party login through ThirdLoginManager, or it
 * raises an unbind confirmation dialog. A shared ThirdLoginListener turns a returned token into a
 * BindChannel intent. A confirmed dialog dispatches UnBindChannel, and open and close log events
 * mark the page's time on screen.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.base.localActivity
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.ThirdPlatform
import com.sh.bridge.consts.VerifyCodeType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.third.ThirdLoginListener
import com.sh.bridge.manager.third.ThirdLoginManager
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.AccountSafeIntent
import com.sh.mdmine.viewmodel.AccountSafeViewModel

/**
 * 账号与安全
 */
@Composable
fun AccountSafePage(
    navHostController: NavHostController,
    model: AccountSafeViewModel = hiltViewModel()
) {
    val activity = localActivity.current
    // A new listener object is built on every recomposition. It is handed to ThirdLoginManager
    // only when a row is tapped, so the click lambda registers the listener from the composition
    // that drew that row. Any platform other than QQ maps to channel "W".
    val callback = object : ThirdLoginListener {
        override fun onResult(platform: ThirdPlatform, token: String) {
            if (platform == ThirdPlatform.QQ) {
                //QQ平台的绑定操作
                model.dispatch(AccountSafeIntent.BindChannel("Q", token))
            } else {
                //微信平台的绑定操作
                model.dispatch(AccountSafeIntent.BindChannel("W", token))
            }
        }
    }
    // rememberSaveable keeps these flags through configuration changes, so an open unbind dialog
    // is shown again after the activity is recreated.
    val showQqUnBindDialog = rememberSaveable { mutableStateOf(false) }
    val showWxUnBindDialog = rememberSaveable { mutableStateOf(false) }
    // Keyed on Unit, so the effect runs once when the page enters composition. It requests the
    // initial data and logs the open event, and onDispose logs the close event when the page
    // leaves composition.
    DisposableEffect(Unit) {
        model.dispatch(InitDataIntent())
        model.dispatch(ReportLogIntent("ACCOUNT_SAFE_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("ACCOUNT_SAFE_CLOSE"))
        }
    }
    CommonPageWithEasyTitle(
        navController = navHostController,
        title = "账号与安全",
        backLogTag = "ACCOUNT_SAFE_BACK_CLICK"
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                "账号信息",
                modifier = Modifier.padding(start = 17.dp, top = 8.dp),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 16.sp
            )
            VerticalSpace(10.dp)
            // Phone and password rows exist only outside channel packages.
            if (!CommonConfig.isChannelPackage()) {
                // Null until accountData loads; AccountSafeItem then shows no right text.
                val phone =
                    model.viewStates.accountData?.mobile
                AccountSafeItem(
                    "ACCOUNT_SAFE_BIND_PHONE_CLICK",
                    title = "绑定手机",
                    rightText = phone
                ) {
                    // True only when mobile is a non-null empty string. For example, mobile ""
                    // gives true and a last segment of "false", while mobile "138..." or a null
                    // accountData gives false and a last segment of "true".
                    val isBindPhone = model.viewStates.accountData?.mobile?.isEmpty() ?: false
                    // The route carries the verify type, the mobile as interpolated text, and the
                    // negated flag.
                    navHostController.navigate("/mine/SafeVerify/${VerifyCodeType.UPDATE_PHONE}/${model.viewStates.accountData?.mobile}/${!isBindPhone}")
                }
                // A setPassword of null and a setPassword of false both show 未设置.
                val password = if (model.viewStates.accountData?.setPassword == true) {
                    "修改"
                } else {
                    "未设置"
                }
                // setPassword is interpolated as it is, so the route's last segment reads "true",
                // "false" or "null".
                AccountSafeItem(
                    "ACCOUNT_SAFE_LOGIN_PASSWORD_CLICK",
                    title = "登录密码",
                    rightText = password,
                    itemClick = {
                        navHostController.navigate("/mine/SafeVerify/${VerifyCodeType.UPDATE_PASSWORD}/${model.viewStates.accountData?.mobile}/${model.viewStates.accountData?.setPassword}")
                    }
                )
            }
            // A null accountData and an empty realName are both treated as not verified.
            val name = if (model.viewStates.accountData?.realName.isNullOrEmpty()) {
                "未实名"
            } else {
                "已实名"
            }
            AccountSafeItem("ACCOUNT_SAFE_REAL_NAME_VERIFY_CLICK", title = "实名认证", rightText = name) {
                val accountData = model.viewStates.accountData
                // Re-reads state at tap time rather than reusing name, so the route uses the
                // latest realName and idCard.
                if (!accountData?.realName.isNullOrEmpty()) {
                    //已实名
                    navHostController.navigate("/mine/RealNameComplete/${accountData?.realName}/${accountData?.idCard}")
                } else {
                    navHostController.navigate("/mine/RealNameVerify")
                }
            }
            // The third-party section needs both a non-channel package and isPlatformType().
            if (!CommonConfig.isChannelPackage()) {
                //渠道包不支持第三方登录
                if (CommonConfig.isPlatformType()) {
                    Text(
                        "第三方账号绑定",
                        modifier = Modifier.padding(start = 17.dp, top = 8.dp),
                        color = ZjmsPlatformTheme.colors.text3Color,
                        fontSize = 16.sp
                    )
                    VerticalSpace(8.dp)
                    // A null qqBind counts as unbound.
                    val qqBinded = model.viewStates.accountData?.qqBind ?: false
                    // When the account is bound but qqName is null, the row shows no right text.
                    val qqName = if (qqBinded) {
                        model.viewStates.accountData?.qqName
                    } else {
                        "未绑定"
                    }
                    AccountSafeItem(
                        "ACCOUNT_SAFE_BIND_QQ_CLICK",
                        title = "QQ",
                        rightText = qqName,
                        itemClick = {
                            if (model.viewStates.accountData?.qqBind == true) {
                                // A bound account is only unbound after the dialog is confirmed;
                                // the tap itself dispatches nothing.
                                showQqUnBindDialog.value = true
                            } else {
                                //绑定
                                ThirdLoginManager.setCallback(callback)
                                // The callback is set before login so the token returned for QQ
                                // reaches this page's listener as BindChannel("Q", token).
                                ThirdLoginManager.login(activity, ThirdPlatform.QQ)

                            }
                        }
                    )
                    // Same rules as QQ: a null wxBind means unbound, and a null wxName shows no
                    // right text.
                    val wxBinded = model.viewStates.accountData?.wxBind ?: false
                    val wxName = if (wxBinded) {
                        model.viewStates.accountData?.wxName
                    } else {
                        "未绑定"
                    }

                    AccountSafeItem(
                        "ACCOUNT_SAFE_BIND_WECHAT_CLICK", title = "微信", rightText = wxName,
                        itemClick = {
                            if (model.viewStates.accountData?.wxBind == true) {
                                showWxUnBindDialog.value = true
                            } else {
                                //绑定
                                ThirdLoginManager.setCallback(callback)
                                // The callback registered just before this call maps the WeChat
                                // result to BindChannel("W", token).
                                ThirdLoginManager.login(activity, ThirdPlatform.WECHAT)
                            }
                        }
                    )
                }

            }
            Text(
                "其他服务",
                modifier = Modifier.padding(start = 17.dp, top = 8.dp),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 16.sp
            )
            VerticalSpace(8.dp)
            // The navigation runs without a confirmation step; any confirming happens on the
            // AccountCancel route.
            AccountSafeItem("ACCOUNT_SAFE_BIND_QQ_CLICK", title = "账号注销") {
                navHostController.navigate("/mine/AccountCancel")
            }
        }
        // The dialogs are drawn after the Column inside the page content. Confirm, cancel and
        // dismiss all clear the flag, so the dialog closes however it is left.
        if (showQqUnBindDialog.value) {
            CommonDialog(
                title = "解绑提示",
                content = "解除QQ账号后将无法使用它继续登录该账号，是否继续？",
                confirmText = "确定",
                cancelText = "取消",
                onConfirm = {
                    showQqUnBindDialog.value = false
                    model.dispatch(AccountSafeIntent.UnBindChannel("Q"))
                },
                onCancel = {
                    showQqUnBindDialog.value = false
                },
                onDismiss = {
                    showQqUnBindDialog.value = false
                })
        }
        // Mirrors the QQ dialog; only confirm dispatches the unbind, with channel "W".
        if (showWxUnBindDialog.value) {
            CommonDialog(
                title = "解绑提示",
                content = "解除微信账号后将无法使用它继续登录该账号，是否继续？",
                confirmText = "确定",
                cancelText = "取消",
                onConfirm = {
                    showWxUnBindDialog.value = false
                    model.dispatch(AccountSafeIntent.UnBindChannel("W"))
                },
                onCancel = {
                    showWxUnBindDialog.value = false
                },
                onDismiss = {
                    showWxUnBindDialog.value = false
                })
        }
    }

}

/**
 * A fixed 43dp row with the title on the left and an arrow icon at the right end. The rightText
 * sits 45dp from the end so it stays left of the arrow, and the 1dp top padding separates stacked
 * rows.
 */
@Composable
fun AccountSafeItem(
    clickLog: String = "",
    title: String = "",
    rightText: String? = "",
    itemClick: () -> Unit
) {
    // Taps go through shSingleClickable with clickLog as its tag; when the caller gives no tag,
    // the default is an empty string.
    Box(
        modifier = Modifier
            .padding(top = 1.dp)
            .fillMaxWidth()
            .height(43.dp)
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .shSingleClickable(clickLog) {
                itemClick.invoke()
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            title,
            modifier = Modifier
                .padding(start = 17.dp)
                .align(Alignment.CenterStart),
            color = ZjmsPlatformTheme.colors.text1Color,
            fontSize = 16.sp
        )
        ShIcon(
            painter = painterResource(id = R.mipmap.mine_ic_right_arrow),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 17.dp)
        )
        // A null or empty rightText omits the label entirely, leaving only the title and the
        // arrow.
        if (!rightText.isNullOrEmpty()) {
            Text(
                rightText,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 45.dp),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * A design-time preview of a single row with sample title and right text and a no-op click.
 */
@Preview
@Composable
fun PreviewItem() {
    AccountSafeItem(title = "测试条目", rightText = "我是右侧的", itemClick = {})
}
