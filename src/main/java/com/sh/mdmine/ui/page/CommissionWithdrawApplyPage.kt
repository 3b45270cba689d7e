/*
 * Shows the commission withdrawal screen: the withdrawable balance, a choice between two payout
 * rows, an apply button, fixed usage notes, and three dialogs. Every user action is sent to
 * CommissionWithdrawApplyViewModel as an intent. All displayed state is read back from
 * model.viewStates. The selected payout type, dialog visibility and success result are never held
 * locally, so what appears on screen changes only after the view model updates its state.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.viewmodel.CommissionWithdrawApplyIntent
import com.sh.mdmine.viewmodel.CommissionWithdrawApplyViewModel

@Composable
fun CommissionWithdrawApplyPage(
    navHostController: NavHostController,
    model: CommissionWithdrawApplyViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open log is sent once when the page enters composition and the close
    // log once when it leaves, however often the page recomposes.
    DisposableEffect(key1 = Unit, effect = {
        model.dispatch(ReportLogIntent("COMMISSION_WITHDRAW_APPLY_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("COMMISSION_WITHDRAW_APPLY_CLOSE"))
        }
    })
    // Everything inside this lambda is the scrollable page body; the dialogs below are composed
    // after it as siblings, outside the titled page container.
    CommonPageWithEasyTitle(title = "申请提现", navController = navHostController, titleTag = "COMMISSION_WITHDRAW_APPLY_BACK_CLICK") {
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
            /*钱包*/
            VerticalSpace(36.dp)
            Text(text = "可提现金额", color = colorAEAEAE, fontSize = 16.sp)
            VerticalSpace(20.dp)
            // Bottom alignment lines up the small currency label with the bottom of the much
            // larger balance figure.
            Row(verticalAlignment = Alignment.Bottom) {
                // A null balance renders as an empty string, so only the currency label is shown
                // until the view model supplies a value.
                Text(text = model.viewStates.balance ?: "", color = Color.White, fontSize = 40.sp)
                Text(text = "元", color = Color.White, fontSize = 20.sp)
            }
            /*提现方式*/
            VerticalSpace(40.dp)
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)
                .background(Color.White.copy(alpha = 0.02f))) {
                Text(modifier = Modifier
                    .padding(start = 19.dp)
                    .align(Alignment.CenterStart), text = "选择到账方式", color = Color.White, fontSize = 16.sp)
            }
            // The 1dp gaps between the nearly transparent rows let the page background show
            // through as thin divider lines.
            VerticalSpace(1.dp)
            /*支付宝*/
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(Color.White.copy(alpha = 0.02f))
                .shSingleClickable {
                    // Tapping the row with the Alipay icon selects type 2; the check mark below
                    // tests for the same value, so the two numbers must stay in step.
                    model.dispatch(CommissionWithdrawApplyIntent.SelectWithdrawType(2))
                },
                verticalAlignment = Alignment.CenterVertically) {
                HorizontalSpace(19.dp)
                ShIcon(bgPainter = painterResource(id = R.mipmap.pay_icon_alipay), modifier = Modifier.size(32.dp))
                HorizontalSpace(18.dp)
                Text(text = "支付宝", color = Color.White, fontSize = 16.sp)
                FullScreenHorizontalSpace()
                // The check mark is driven solely by viewStates.withdrawType, so a value other
                // than 1 or 2 leaves both rows unmarked.
                if(model.viewStates.withdrawType == 2) {
                    ShIcon(bgPainter = painterResource(id = R.mipmap.icon_item_selected), modifier = Modifier.size(21.dp))
                }
                HorizontalSpace(17.dp)
            }
            VerticalSpace(1.dp)
            /*微信*/
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(Color.White.copy(alpha = 0.02f))
                .shSingleClickable {
                    // Tapping the row with the WeChat icon selects type 1, matching the check
                    // below.
                    model.dispatch(CommissionWithdrawApplyIntent.SelectWithdrawType(1))
                },
                verticalAlignment = Alignment.CenterVertically) {
                HorizontalSpace(19.dp)
                ShIcon(bgPainter = painterResource(id = R.mipmap.pay_icon_wechat), modifier = Modifier.size(32.dp))
                HorizontalSpace(18.dp)
                Text(text = "微信", color = Color.White, fontSize = 16.sp)
                HorizontalSpace(18.dp)
                FullScreenHorizontalSpace()
                if(model.viewStates.withdrawType == 1) {
                    ShIcon(bgPainter = painterResource(id = R.mipmap.icon_item_selected), modifier = Modifier.size(21.dp))
                }
                HorizontalSpace(17.dp)
            }
            /*申请提现*/
            VerticalSpace(30.dp)
            // The button only dispatches WithdrawCheck and never withdraws directly; this page
            // shows the outcome solely through the viewStates flags read after the page body.
            HorizontalButton(text = "申请提现", Modifier
                .padding(horizontal = 33.dp)
                .fillMaxWidth()
                .height(40.dp), startColor = commonBtnStart, endColor = commonBtnEnd, textColor = Color.White,
                fontSize = 20.sp, cornerRadius = 20.dp, tag = "COMMISSION_WITHDRAW_APPLY_APPLY_CLICK", onClick = {
                model.dispatch(CommissionWithdrawApplyIntent.WithdrawCheck)
            })
            VerticalSpace(60.dp)
            /*提示*/
            Text(text = "提现说明：\n1. 个人首次提现需与第三方签订《云账户用户服务合作协议》，签订后即可申请提现；同时因监管限制，16周岁以下的用户不可进行提现操作；\n2. 为保障账户资金安全，仅支持提现至本人名下的支付宝或微信账号（需与实名认证的信息一致）；\n3. 每次【申请提现】后都需进行提现账号的授权验证，授权成功后即可正常提现；\n4. 每个账号每月1~5号可申请提现1次，申请后到账时间会在30个工作日内完成，具体以实际情况到账为准。", modifier = Modifier
                .padding(horizontal = 18.dp)
                .fillMaxWidth(), color = colorAEAEAE, fontSize = 12.sp)
            VerticalSpace(30.dp)
        }
    }
    // Each dialog is guarded by its own independent check, so more than one can be composed at the
    // same time if several flags are true together.
    if(model.viewStates.showRealNameDialog) {
        // All three callbacks clear the flag. Confirm clears it before navigating to real-name
        // verification, so the dialog is already hidden if this page is shown again.
        CommonDialog(content = "请先实名认证后再申请提现", confirmText = "立即认证", cancelText = "暂不认证", onConfirm = {
            model.dispatch(CommissionWithdrawApplyIntent.CloseRealNameDialog)
            navHostController.navigate(CreateRouteUtils.realNameVerify())
        }, onCancel = {
            model.dispatch(CommissionWithdrawApplyIntent.CloseRealNameDialog)
        }, onDismiss = {
            model.dispatch(CommissionWithdrawApplyIntent.CloseRealNameDialog)
        })
    }
    // Unlike the real-name dialog, this page sends no close intent here; hiding the dialog is left
    // to how the view model handles CloudAccountSign. Confirm passes true, while cancel and
    // dismiss both pass false.
    if (model.viewStates.showSignDialog) {
        CommonDialog(content = "首次提现需先签订《云账户用户服务合作协议》，请完成签订后再申请提现", confirmText = "立即签订", cancelText = "暂不签订", onConfirm = {
            model.dispatch(CommissionWithdrawApplyIntent.CloudAccountSign(true))
        }, onCancel = {
            model.dispatch(CommissionWithdrawApplyIntent.CloudAccountSign(false))
        }, onDismiss = {
            model.dispatch(CommissionWithdrawApplyIntent.CloudAccountSign(false))
        })
    }
    // The cancel and dismiss handlers are empty, so nothing clears applySuccess and the dialog
    // stays up until Confirm. Confirm pops this page off the back stack, which also triggers the
    // close log in the DisposableEffect above.
    if (model.viewStates.applySuccess) {
        CommonDialog(content = "提现申请已提交", confirmText = "完成", onConfirm = {
            navHostController.popBackStack()
        }, onCancel = {}, onDismiss = {})
    }
}
