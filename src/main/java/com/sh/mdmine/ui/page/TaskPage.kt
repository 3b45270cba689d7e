package com.sh.mdmine.ui.page

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.ui.dialog.SignRewardDialog
import com.sh.mdmine.ui.dialog.SignSuccessDialog
import com.sh.mdmine.viewmodel.TaskIntent
import com.sh.mdmine.viewmodel.TaskViewModel

/*
 * Daily task screen: reports the page opening, loads the task data and shows
 * the sign and reward dialogs when the view state asks for them.
 */
@Composable
fun TaskPage(
    navHostController: NavHostController,
    model: TaskViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the report and the data load run once each time the page enters
    // composition, not on every recomposition; onDispose has nothing to release.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("TASK_PAGE_OPEN"))
        model.dispatch(InitDataIntent())
        onDispose { }
    }
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "日常任务",
        titleBackClickPoint = "TASK_PAGE_BACK_CLICK",
        centerContent = {
            // The wallet detail entry is only shown on the platform build
            if (CommonConfig.isPlatformType()) {
                Text(
                    text = "明细",
                    fontSize = 14.sp,
                    color = ZjmsPlatformTheme.colors.text5Color,
                    modifier = Modifier.shSingleNoRippleClickable { navHostController.navigate("/mine/walletDetail") })
            }
        }
    ) {}

    // Each dialog has its own flag and is checked separately, so more than one dialog can be
    // composed at the same time.
    if (model.viewStates.showSignSuccessDialog) {
        SignSuccessDialog(
            signReward = model.viewStates.signReward,
            onClose = { model.dispatch(TaskIntent.CloseSignSuccessDialog) }
        )
    }

    if (model.viewStates.showSignRewardDialog) {
        SignRewardDialog(
            showSignRewards = model.viewStates.showSignRewards,
            onClose = { model.dispatch(TaskIntent.CloseSignRewardDialog) }
        )
    }

    // A null rewardList still shows the dialog, with an empty list in its place.
    if (model.viewStates.rewardReceived) {
        ReceivePropDialog(
            data = model.viewStates.rewardList ?: mutableListOf(),
            onDismiss = { model.dispatch(TaskIntent.ResetRewardDialog) }
        )
    }

}
