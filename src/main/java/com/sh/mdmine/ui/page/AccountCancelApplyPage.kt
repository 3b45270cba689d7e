/*
 * Renders the account-cancellation application screen and drives it entirely from the view model's
 * `viewStates`, sending every user action back as an intent through `dispatch`. Open and close
 * events are logged once per visit. Pressing the confirm button asks the view model to check the
 * account first. The view model then shows either a confirmation dialog with the account's
 * balances or an error dialog by setting flags. The page navigates to the success route once
 * `applySuccess` turns true.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.R
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ColorC8A35C
import com.sh.bridge.ui.theme.ColorFE6256
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.ui.dialog.AccountCancelConfirmDialog
import com.sh.mdmine.viewmodel.AccountCancelApplyIntent
import com.sh.mdmine.viewmodel.AccountCancelApplyViewModel

@Composable
fun AccountCancelApplyPage(
    navHostController: NavHostController,
    model: AccountCancelApplyViewModel = hiltViewModel(),
) {
    // Keyed on `Unit`, this effect runs once when the page enters composition, and `onDispose`
    // runs when it leaves, so each open log is paired with exactly one close log.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("ACCOUNT_CANCEL_APPLY_OPEN"))
        onDispose { model.dispatch(ReportLogIntent("ACCOUNT_CANCEL_APPLY_CLOSE")) }
    }

    // The effect restarts only when `applySuccess` changes, but it also runs on first composition.
    // The `if` check stops navigation while the flag is still false: false on entry does nothing,
    // and a later change to true navigates once.
    LaunchedEffect(model.viewStates.applySuccess) {
        if (model.viewStates.applySuccess) {
            navHostController.navigate("/mine/AccountCancelApplySuccess")
        }
    }

    // The title text is left empty, and back clicks are reported under the given report name.
    CommonPageWithEasyTitle(
        navHostController,
        "",
        reportName = "ACCOUNT_CANCEL_APPLY_BACK_CLICK",
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            VerticalSpace(30.dp)
            Text(
                text = "申请注销",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = ColorC8A35C,
                fontSize = 20.sp
            )
            VerticalSpace(30.dp)
            ShIcon(
                painterResource(R.mipmap.ic_wraning),
                Modifier
                    .size(66.dp)
                    .align(Alignment.CenterHorizontally),
            )
            VerticalSpace(43.dp)
            Text(
                text = "1. 确认注销后，将有7天的反悔期，期内重新登录将自动解除注销申请；",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp
            )
            VerticalSpace(9.dp)
            Text(
                text = "2. 账号成功完成注销后，将无法再恢复，请谨慎操作！",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp
            )
            VerticalSpace(80.dp)
            // The click does not cancel the account directly. It dispatches `CheckAccountCancel`,
            // and the result appears only through `showConfirmDialog` or `showApplyError` in the
            // view state.
            AppButton(
                text = "确认注销",
                modifier = Modifier
                    .padding(horizontal = 33.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                backColor = ColorFE6256,
                fontSize = 20.sp,
                fontColor = Color.Black,
                radius = 20.dp,
                reportName = "ACCOUNT_CANCEL_APPLY_SUBMIT_CLICK",
                onClick = { model.dispatch(AccountCancelApplyIntent.CheckAccountCancel) }
            )
        }
    }

    // 确认注销弹窗
    if (model.viewStates.showConfirmDialog) {
        // Shows the coin, rx coin and score values held in view state. Confirming dispatches
        // `ConfirmCancel`, while dismissing dispatches `CloseConfirmDialog` so the view model can
        // clear the flag.
        AccountCancelConfirmDialog(
            goldCoin = model.viewStates.coin,
            rxCoin = model.viewStates.rxCoinBalance,
            integral = model.viewStates.publicScore,
            onConfirm = { model.dispatch(AccountCancelApplyIntent.ConfirmCancel) },
            onDismissRequest = { model.dispatch(AccountCancelApplyIntent.CloseConfirmDialog) },
        )
    }

    // 申请失败——带内容提示
    if (model.viewStates.showApplyError) {
        // The server message goes on a second line under a fixed heading, so an `applyErrorMsg` of
        // "X" shows two lines with "X" on the second.
        val errMsg = "申请失败\n" + model.viewStates.applyErrorMsg
        // `onCancel` does nothing, and both confirm and dismiss send the same close intent. The
        // dialog stays visible until the view model clears `showApplyError`.
        CommonDialog(
            content = errMsg,
            confirmText = "确定",
            onCancel = {},
            onConfirm = { model.dispatch(AccountCancelApplyIntent.CloseApplyError) },
            onDismiss = { model.dispatch(AccountCancelApplyIntent.CloseApplyError) },
        )
    }
}
