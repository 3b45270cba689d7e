/*
 * Builds a two-button success dialog on CommonDialog: the message is 本次消耗 followed by
 * consumeAmount in colorE43333, confirm uses buyGotoText or 前往使用 when it is empty, and cancel
 * reads 再次购买. Every button and the dismiss close the dialog first through onCloseBuySuccessDialog;
 * cancel then calls onBuy.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.navigation.NavHostController
import com.sh.bridge.command.CommandAction
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.colorE43333
import com.sh.commondata.api.mine.bean.BuySuccessResult

/**
 * Shown after a coin purchase went through: what it cost, "buy again" and a button that runs the
 * server's use command (or opens the knapsack when there is none).
 */
@Composable
fun BuySuccessDialog(
    rootNavController: NavHostController,
    buyResult: BuySuccessResult?,
    consumeAmount: String,
    onBuy: () -> Unit,
    onCloseBuySuccessDialog: () -> Unit,
    buyGotoText: String = "",
) {
    CommonDialog(
        title = buildAnnotatedString { append("购买成功") },
        message = buildAnnotatedString {
            append("本次消耗")
            withStyle(SpanStyle(color = colorE43333)) { append(consumeAmount) }
        },
        confirmText = buyGotoText.ifEmpty { "前往使用" },
        cancelText = "再次购买",
        onConfirm = {
            onCloseBuySuccessDialog()
            val command = buyResult?.gotoUseCommand
            if (command == null || !CommandAction.start(command = command)) {
                // Reached when buyResult or its gotoUseCommand is null, or when
                // CommandAction.start returns false for the command; the knapsack route is the
                // fallback in each of these cases.
                rootNavController.navigateWithIntercept(CreateRouteUtils.knapsack())
            }
        },
        onCancel = {
            onCloseBuySuccessDialog()
            onBuy()
        },
        onDismiss = onCloseBuySuccessDialog
    )
}
