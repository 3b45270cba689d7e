/*
 * Renders a first-recharge activity page from FirstRechargeActivityPageViewModel state and sends
 * user actions back to it as intents. H_FirstRechargePage binds the activity id, writes open and
 * close log intents, reloads data on the "Base.RechargeSuccess" event, and shows the reward and
 * rule dialogs from view-state flags. For each recharge task it builds an H_RechargeTaskItem,
 * passing callbacks that either dispatch a reward claim or start a recharge command. Each row
 * reads the shared view model for the page-wide disable flag, and its button status decides which
 * callback a click runs.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController

import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shNoRippleClickCheckLogin
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.dialog.RuleDialog
import com.sh.commondata.api.mine.bean.RechargeTask
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdmine.R
import com.sh.mdmine.ui.page.ImageBgButtonWithStroke
import com.sh.mdmine.ui.page.RewardItem
import com.sh.mdmine.ui.page.TaskItemTitle
import com.sh.mdmine.ui.page.toRewardButtonText
import com.sh.mdmine.viewmodel.FirstRechargeActivityIntent
import com.sh.mdmine.viewmodel.FirstRechargeActivityPageViewModel

/**
 * 首充活动
 */
@Composable
fun H_FirstRechargePage(
    navHostController: NavHostController,
    activityId: String,
    showRuleRequested: Boolean = false,
    onRuleHandled: () -> Unit = {},
    vm: FirstRechargeActivityPageViewModel = hiltViewModel(),
) {

    // Keyed on activityId, so the view model is re-bound whenever the caller navigates here with a
    // different id.
    LaunchedEffect(activityId) {
        vm.setActivityId(activityId)
    }
    // The effect only reruns when the flag changes, so the caller must reset it to false (through
    // onRuleHandled) before a second request can reopen the rule dialog.
    LaunchedEffect(showRuleRequested) {
        if (showRuleRequested) {
            vm.dispatch(FirstRechargeActivityIntent.ToggleRule(true))
        }
    }
    // Keyed on Unit, so the open log is sent once when the page enters composition and the close
    // log once when it leaves.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("FIRST_RECHARGE_ACTIVITY_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("FIRST_RECHARGE_ACTIVITY_CLOSE"))
        }
    }
    val owner = LocalLifecycleOwner.current
    // A successful recharge elsewhere triggers InitDataIntent, so task statuses and buttons
    // refresh without reopening the page.
    DisposableEffect(owner) {
        owner.observeEvent<Unit>("Base.RechargeSuccess") {
            vm.dispatch(InitDataIntent())
        }
        onDispose {
        }
    }
    // The 52dp end padding keeps content clear of the right edge; the inner Row bottom-aligns the
    // logo column against the task column.
    Row(
        modifier = Modifier.fillMaxSize().padding(end = 52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Takes all width left over by the task column; the 58dp bottom padding lifts the logo
            // block above the bottom edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 58.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f, false) lets the logo shrink to the space left after the 23dp caption
                // image but not stretch beyond its own size.
                Image(
                    painter = painterResource(R.mipmap.icon_h_first_recharge_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, false),
                    contentScale = ContentScale.Fit
                )
                Image(
                    painter = painterResource(R.mipmap.icon_h_first_recharge),
                    contentDescription = null,
                    modifier = Modifier
                        .height(23.dp),
                    contentScale = ContentScale.FillHeight
                )
            }
            Column (
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Task rows are 140dp tall, so the 280dp cap shows about two rows and scrolls for
                // more.
                Column(
                    modifier = Modifier
                        .heightIn(max = 280.dp)
                        .verticalScroll(rememberScrollState())
                    ,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Nothing is drawn while data or its task list is null; classNum is 1-based,
                    // so the first task logs classNum 1.
                    vm.viewStates.data?.rechargeTasks?.forEachIndexed { index, rechargeTask ->
                        H_RechargeTaskItem(
                            vm = vm,
                            task = rechargeTask,
                            classNum = index + 1,
                            onReceiveReward = {
                                vm.dispatch(
                                    FirstRechargeActivityIntent.ReceiveReward(
                                        activityId = activityId,
                                        taskName = rechargeTask.taskName,
                                        index = index
                                    )
                                )
                            },
                            onGoRecharge = {
                                // 进入充值界面
                                (rechargeTask.buttonAppCommand ?: vm.viewStates.data?.rechargeAppCommand)?.let {
                                    // The task's own buttonAppCommand wins; if it is null the
                                    // page-wide rechargeAppCommand is used, and if both are null
                                    // the click does nothing.
                                    CommandAction.start(
                                        command = it
                                    )
                                }
                            }
                        )
                    }
                }
                // Unlike the per-task button, this bottom button only uses the page-wide
                // rechargeAppCommand and sends activityId with its click log.
                Image(
                    painter = painterResource(R.mipmap.icon_first_recharge_bt),
                    contentDescription = null,
                    modifier = Modifier
                        .width(198.dp)
                        .height(42.dp)
                        .shNoRippleClickCheckLogin(
                            logClick = "FIRST_RECHARGE_BOTTOM_RECHARGE_CLICK",
                            props = mutableMapOf("activityId" to activityId)
                        ) {
                            vm.viewStates.data?.rechargeAppCommand?.let {
                                CommandAction.start(
                                    command = it
                                )
                            }
                        },
                    contentScale = ContentScale.FillBounds
                )
                VerticalSpace(4.dp)
            }
        }

    }
    // 领取到道具
    if (vm.viewStates.rewardReceived) {
        // A null rewardList falls back to an empty list, so the dialog can still open; dismissing
        // it dispatches ResetRewardDialog to clear the flag.
        ReceivePropDialog(
            data = vm.viewStates.rewardList ?: arrayListOf(),
            onDismiss = {
                vm.dispatch(FirstRechargeActivityIntent.ResetRewardDialog)
            }
        )
    }
    // Dismissing both clears the view-model flag and tells the caller, so a rule request passed in
    // as a parameter is not replayed.
    if (vm.viewStates.showRule) {
        // 规则弹框
        RuleDialog(
            title = "规则",
            content = vm.viewStates.notice,
            onDismiss = {
                vm.dispatch(FirstRechargeActivityIntent.ToggleRule(false))
                onRuleHandled()
            }
        )
    }
}

@Composable
private fun H_RechargeTaskItem(
    task: RechargeTask,
    classNum: Int = 0,
    onReceiveReward: () -> Unit = {},
    onGoRecharge: () -> Unit = {},
    vm: FirstRechargeActivityPageViewModel,
) {
    // The 411dp by 140dp box holds the background card offset 13dp down, while TaskItemTitle,
    // drawn last at TopCenter, sits over the card's top edge.
    Box(
        modifier = Modifier
            .width(411.dp)
            .height(140.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // A null reward list is treated as empty, so the reward row is simply blank.
        val rewardList = (task.rewardShowInfos ?: listOf())
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 13.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.mipmap.bg_h_first_recharge_item),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 9.dp, top = 25.dp), verticalAlignment = Alignment.CenterVertically) {
                // Two or fewer rewards get 68dp cells; three or more get 58dp cells so more fit
                // before horizontal scrolling is needed.
                val itemWidth = if (rewardList.size <= 2) 68.dp else 58.dp
                val measurer = rememberTextMeasurer()
                val density = LocalDensity.current

                // With up to two rewards the cells are centered; with more they are packed toward
                // the end, next to the button, 5dp apart.
                Row(modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp)
                    .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(
                        5.dp,
                        if (rewardList.size <= 2) Alignment.CenterHorizontally else Alignment.End
                    ),
                    verticalAlignment = Alignment.Top) {

                    // Each name is measured at 10sp in pixels and converted to dp; for example, at
                    // density 2.0 a 150px name is 75dp, wider than a 68dp cell, so it is drawn at
                    // 8sp instead.
                    rewardList.forEach { reward ->
                        val textWidth = measurer.measure(
                            AnnotatedString(reward.name.toString()),
                            TextStyle(fontSize = 10.sp)
                        ).size.width
                        RewardItem(
                            reward = reward,
                            modifier = Modifier.width(itemWidth),
                            countTextSize = 10.sp,
                            nameTextSize = if (with(density) { textWidth.toDp() } > itemWidth) 8.sp else 10.sp,
                            iconSize = itemWidth
                        )
                    }
                }
                HorizontalSpace(6.dp)
                Box(
                    modifier = Modifier.padding(end = 12.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Button status strings drive the whole button: "2" and "3" show
                    // toRewardButtonText, and any other value shows the recharge threshold text.
                    val taskStatus = task.buttonStatus
                    val isComplete = taskStatus == "2" || taskStatus == "3"
                    // A missing data object or flag counts as not disabled.
                    val allBtnDisable = vm.viewStates.data?.buttonDisable ?: false
                    // Drawable choice: "2" while enabled uses the yellow background, any other
                    // status except "3" while enabled uses the activity background, and "3" or a
                    // page-wide disable uses the already-claimed image. The click logic differs:
                    // status "2" with allBtnDisable true falls through to onGoRecharge, and only
                    // "3" makes the click do nothing.
                    ImageBgButtonWithStroke(
                        text = if (isComplete) taskStatus.toRewardButtonText() else (task.rechargeThresholdStr ?: ""),
                        modifier = Modifier.align(Alignment.Center).height(26.dp),
                        textColor = Color.White,
                        textSize = 11.sp,
                        drawableRes = if (taskStatus == "2" && !allBtnDisable) R.mipmap.bg_first_recharge_yelbt else if(taskStatus!="3" && !allBtnDisable) R.mipmap.bg_first_recharge_activity_bt else R.mipmap.icon_first_recharge_already_btn,
                        horizontalPadding = 11.dp,
                        onClick = {
                            if (taskStatus == "2" && !allBtnDisable) onReceiveReward() // 领取
                            else if (taskStatus != "3")onGoRecharge() // 去充值
                        },
                        logClick = "FIRST_RECHARGE_REWARD_CLICK",
                        props = mutableMapOf("classNum" to classNum)
                    )
                }
            }
        }
        // A null taskName shows as empty text and a null estimated value shows as "0".
        TaskItemTitle(
            modifier = Modifier.fillMaxWidth(),
            taskName = task.taskName ?: "",
            estimated = task.estimated?.toString() ?: "0"
        )

    }
}
