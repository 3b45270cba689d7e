/*
 * Renders the landscape seven-day newbie task page from the state held in SevenDayNewbieViewModel,
 * and sends user actions back to it as intents. The top-level composable shows a header with the
 * activity time, a strip of seven day tabs and, for the selected day, a reward panel beside a task
 * list, plus rule and reward dialogs. Both private sections read `vm.viewStates` directly and also
 * receive flags computed once by the page, such as notQualified and activityEnded. Logged-out
 * clicks post the "Base.Login" event instead of acting, and a not-qualified user gets a toast
 * carrying `taskDisabledTip`.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.baseui.svga.isSVGAImage
import com.sh.baseui.text.StrokeText
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.FullScreenVerticalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.dialog.RuleDialog
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.mine.bean.DayTask
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mdmine.R
import com.sh.mdmine.ui.page.DayTabItem
import com.sh.mdmine.viewmodel.ActivityStatus
import com.sh.mdmine.viewmodel.SevenDayNewbieIntent
import com.sh.mdmine.viewmodel.SevenDayNewbieViewModel

/**
 * H端 七日新手任务页面
 */
@Composable
fun H_SevenDayNewbiePage(
    navHostController: NavHostController,
    activityId: String,
    showRuleRequested: Boolean = false,
    onRuleHandled: () -> Unit = {},
    vm: SevenDayNewbieViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open log is dispatched once each time the page enters composition, not
    // on recomposition; nothing needs cleanup, so onDispose is empty.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent(log = "SEVEN_DAY_NEWBIE_OPEN"))
        onDispose { }
    }

    // Re-runs whenever the caller passes a different activityId, so the view model always targets
    // the activity currently shown.
    LaunchedEffect(activityId) {
        vm.setActivityId(activityId)
    }

    // Only a true value opens the rule dialog; a false value does nothing here, and the dialog is
    // closed through its own onDismiss, which also calls onRuleHandled so the caller can clear its
    // request flag.
    LaunchedEffect(showRuleRequested) {
        if (showRuleRequested) vm.dispatch(SevenDayNewbieIntent.ToggleRule(true))
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 46.dp, end = 61.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 6.dp,
                        end = 4.dp,
                        bottom = 3.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.mipmap.icon_h_seven_day_logo),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )
                VerticalSpace(9.dp)
                Row(
                    modifier = Modifier
                        .width(150.dp)
                        .height(16.dp)
                        .paint(
                            painterResource(R.mipmap.bg_seven_day_newbie_time),
                            contentScale = ContentScale.FillBounds
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Branch order matters: the logged-out check wins over every status, then
                    // NOT_STARTED, then the "still running" test, which is the negation of
                    // activityEnded computed further down.
                    val timeText = when {
                        // 未登录：显示活动日期范围
                        !vm.viewStates.isLogin -> "活动时间:${vm.viewStates.startTime}至${vm.viewStates.endTime}"
                        // 已登录但未开始：显示开始时间
                        vm.viewStates.activityStatus == ActivityStatus.NOT_STARTED -> {
                            // Reads the first three dash-separated parts of startTime as year,
                            // month and day for the launch message.
                            val parts = vm.viewStates.startTime.split("-")
                            "活动${parts[0]}年${parts[1]}月${parts[2]}日正式上线"
                        }
                        // 已登录且活动未结束：显示活动日期范围，否则显示已结束
                        vm.viewStates.sevenDayData?.status != "2" &&
                        vm.viewStates.activityStatus != ActivityStatus.ENDED -> {
                            "活动时间:${vm.viewStates.startTime}至${vm.viewStates.endTime}"
                        }
                        else -> "活动已结束"
                    }
                    StrokeText(
                        text = timeText,
                        textSize = 8.sp,
                        textColor = Color(0xFFFFDE98),
                        strokeColor = Color.Black,
                        strokeWidth = 1.dp,
                    )
                }
            }
            VerticalSpace(2.dp)
            val data = vm.viewStates.sevenDayData
            val notQualified = data?.notQualified == true
            val taskNotStartTip = data?.taskDisabledTip
            val activityNotStarted = vm.viewStates.activityStatus == ActivityStatus.NOT_STARTED
            // True when the server day data reports status "2" or the view model says ENDED; with
            // null data, `data?.status != "2"` is true, so only activityStatus decides.
            val activityEnded = !(data?.status != "2" && vm.viewStates.activityStatus != ActivityStatus.ENDED)
            Column(
                modifier = Modifier.width(429.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no data the progress is 0, so all seven tabs are locked. For example,
                    // progress 3 while logged in and started gives days 0–2 completed and unlocked
                    // and days 3–6 locked.
                    val unlockProgress = data?.unlockProgress ?: 0
                    (0..6).forEach { index ->
                        val isCompleted = vm.viewStates.isLogin && index < unlockProgress
                        // A tab is unlocked only if the user is logged in, the activity has
                        // started and the day index is below unlockProgress; every tab counts as
                        // locked before the start, even ones already reached.
                        val isLocked = !(vm.viewStates.isLogin && !activityNotStarted && index < unlockProgress)
                        // The selection highlight is hidden when logged out, without data, before
                        // the start or after the end, even though selectedDayIndex still drives
                        // the content below.
                        val isSelected = vm.viewStates.isLogin && data != null && !activityNotStarted && !activityEnded && index == vm.viewStates.selectedDayIndex
                        DayTabItem(
                            dayIndex = index,
                            isSelected = isSelected,
                            isPast = isCompleted,
                            isLocked = isLocked,
                            fontSize = 11.sp,
                            boxWidth = 46.dp,
                            boxHeight = 54.dp,
                            lockWidth = 17.dp,
                            lockHeight = 21.dp,
                            onClick = {
                                when {
                                    // notQualified is checked before locking, so an unqualified
                                    // user sees the disabled tip even on an unlocked tab; only an
                                    // unlocked tab for a qualified user changes the selected day.
                                    notQualified -> vm.dispatch(ShowToastIntent(ToastData.Info(taskNotStartTip ?: "")))
                                    isLocked -> vm.dispatch(ShowToastIntent(ToastData.Info("完成前一日任务即可解锁")))
                                    else -> vm.dispatch(SevenDayNewbieIntent.SelectDay(index))
                                }
                            }
                        )
                    }
                }
                VerticalSpace(17.dp)
                // The detail row shows only when dayTasks has an entry at selectedDayIndex; a null
                // list or an index out of range renders nothing here.
                vm.viewStates.sevenDayData?.dayTasks?.getOrNull(vm.viewStates.selectedDayIndex)?.let { task ->
                    // 奖励区 | 任务列表区（左右排列）
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Claiming goes through the view model with the reward id chosen inside
                        // H_RewardSection.
                        H_RewardSection(task, vm.viewStates.activityStatus, vm.viewStates.isLogin, notQualified, taskNotStartTip, activityEnded, onClaim = { vm.dispatch(SevenDayNewbieIntent.ClaimReward(it)) }, vm = vm)
                        // The login state is read at click time, so a user who logged in after the
                        // last recomposition still starts the command instead of being sent to
                        // login.
                        H_TaskListSection(task, notQualified, taskNotStartTip, onComplete = { cmd ->
                            if (!vm.viewStates.isLogin) postEventValue("Base.Login", true) else CommandAction.start(command = cmd)
                        }, vm = vm)
                    }
                }
            }
        }
    }
    // The notice text from the view model is the dialog body; the dismiss action clears showRule
    // and then notifies the caller.
    if (vm.viewStates.showRule) RuleDialog(
        title = "规则",
        content = vm.viewStates.notice,
        onDismiss = {
            vm.dispatch(SevenDayNewbieIntent.ToggleRule(false))
            onRuleHandled()
        },
        width = 412.dp,
    )
    // Shown while rewardReceived is set; a null rewardList becomes an empty list, and dismissing
    // dispatches ResetRewardDialog to clear the flag.
    if (vm.viewStates.rewardReceived) ReceivePropDialog(data = vm.viewStates.rewardList ?: emptyList()) { vm.dispatch(SevenDayNewbieIntent.ResetRewardDialog) }
}

/**
 * Draws the selected day's rewards, plus a claim button whose text, background and enabled state
 * depend on login, activity status and the first reward entry's status.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun H_RewardSection(task: DayTask, activityStatus: ActivityStatus = ActivityStatus.IN_PROGRESS, isLogin: Boolean = false, notQualified: Boolean = false, taskNotStartTip: String? = null, isActivityEnded: Boolean = false, onClaim: (String) -> Unit = {}, vm: SevenDayNewbieViewModel) {
    // Flattens rewards from every taskRewards entry into one list, and null lists count as empty,
    // so a day with two entries of two rewards each shows four items.
    val reward = task.taskRewards?.flatMap { it.reward ?: emptyList() } ?: emptyList()

    // The background grows with the reward count: up to 3 uses item1, 4–6 item2 and 7 or more
    // item3. Logged-out users always get item1, because only three placeholders are drawn for
    // them.
    val itemBg: Int = when {
        !isLogin -> R.mipmap.bg_seven_day_item1
        reward.size <= 3 -> R.mipmap.bg_seven_day_item1
        reward.size <= 6 -> R.mipmap.bg_seven_day_item2
        else -> R.mipmap.bg_seven_day_item3
    }
    Box(modifier = Modifier.width(227.dp).height(161.dp), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
        Image(painterResource(itemBg), contentDescription = null, modifier = Modifier.matchParentSize(), contentScale = ContentScale.FillBounds)
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            VerticalSpace(11.dp)
            Image(painterResource(R.mipmap.icon_h_seven_today_reward), contentDescription = null, modifier = Modifier.width(177.dp).height(11.dp))
            VerticalSpace(5.dp)
            // Real rewards appear only when logged in and started; otherwise three fixed
            // placeholder images are drawn, so the reward count is not revealed.
            if (isLogin && activityStatus != ActivityStatus.NOT_STARTED) {
                FlowRow(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 11.dp),
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    reward.forEach {
                    Column(modifier = Modifier.width(59.dp), horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
                        Row(modifier = Modifier.width(59.dp).height(59.dp).paint(painterResource(R.mipmap.bg_seven_day_award)), horizontalArrangement = Arrangement.Center, verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                            // Picks SVGA playback or a static image from the joined URL, both
                            // drawn at 42dp inside the 59dp award frame.
                            val imageUrl = FileUrlUtil.joinUrl(it.mainPicture.toString())
                            if (imageUrl.isSVGAImage()) {
                                SVGAImageViewFromUrl(imageUrl, modifier = Modifier.width(42.dp).height(42.dp))
                            } else {
                                ShImage(imageUrl, modifier = Modifier
                                    .width(42.dp)
                                    .height(42.dp), contentScale = ContentScale.Crop)
                            }
                        }
                        // The label is name and abbreviated count joined by "*", with missing
                        // values shown as empty text.
                        Text("${it.name ?: ""}*${it.abbreviatedCount ?: ""}", color = Color(0xFFC7F4FF), fontSize = 8.sp)
                    }
                    }
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    repeat(3) {
                        Image(painterResource(R.mipmap.icon_seven_day_not_login), contentDescription = null, modifier = Modifier
                            .width(59.dp)
                            .height(59.dp))
                    }
                }
            }
            VerticalSpace(7.dp)
            // The logged-out and not-started branches show a clickable hint in place of the claim
            // button: the first asks for login, the second shows the disabled tip as a toast.
            if (!isLogin) {
                VerticalSpace(26.dp)
                Text("登录后解锁查看神秘大奖", modifier = Modifier.shSingleNoRippleClickable { postEventValue("Base.Login", true) }, color = Color.White, fontSize = 9.sp)
                VerticalSpace(39.dp)
            } else if (activityStatus == ActivityStatus.NOT_STARTED) {
                VerticalSpace(26.dp)
                Text("活动开启后解锁查看神秘大奖", modifier = Modifier.shSingleNoRippleClickable { vm.dispatch(ShowToastIntent(ToastData.Info(taskNotStartTip ?: ""))) }, color = Color.White, fontSize = 9.sp)
                VerticalSpace(39.dp)
            } else {
                // Destructures a Triple of label, background resource and whether a click may
                // claim.
                val (buttonText, buttonRes, isEnabled) = when (activityStatus) {
                    ActivityStatus.ENDED -> Triple("已结束", R.mipmap.bg_seven_day_task_gray_bt, false)
                    ActivityStatus.IN_PROGRESS -> {
                        // Only the first taskRewards entry decides the button, even when several
                        // entries feed the reward grid above.
                        val rewardData = task.taskRewards?.firstOrNull()
                        val status = rewardData?.status
                        val text = when (status) {
                            "0" -> "未完成"
                            "1" -> "领取"
                            "2" -> "已领取"
                            else -> ""
                        }
                        // Claiming is possible only for status "1" while the activity is not
                        // ended; status "0" shows "未完成", "2" shows "已领取", and an unknown status
                        // gives an empty label.
                        val enabled = if (isActivityEnded) false else status == "1"
                        // Grey is used when ended, when claimed, or when unqualified and
                        // unfinished. A qualified or unqualified "1", or a qualified "0", keeps
                        // the award background.
                        val res = when {
                            isActivityEnded -> R.mipmap.bg_seven_day_task_gray_bt
                            notQualified && status == "0" -> R.mipmap.bg_seven_day_task_gray_bt
                            status == "2" -> R.mipmap.bg_seven_day_task_gray_bt
                            else -> R.mipmap.bg_seven_day_award_get
                        }
                        Triple(text, res, enabled)
                    }
                    else -> Triple("", R.mipmap.bg_seven_day_task_gray_bt, false)
                }

                FullScreenVerticalSpace()

                val buttonModifier = Modifier
                    .width(53.dp)
                    .height(19.dp)
                    .paint(painterResource(buttonRes), contentScale = ContentScale.FillBounds)
                    .shSingleNoRippleClickable {
                        // Checks run in order: live login state, then qualification, and only then
                        // isEnabled, so an unqualified user never claims. If the first reward has
                        // no rewardId, nothing happens.
                        when {
                            !vm.viewStates.isLogin -> postEventValue("Base.Login", true)
                            notQualified -> vm.dispatch(ShowToastIntent(ToastData.Info(taskNotStartTip ?: "")))
                            isEnabled -> task.taskRewards?.firstOrNull()?.rewardId?.let(onClaim)
                        }
                    }
                Box(modifier = buttonModifier, contentAlignment = androidx.compose.ui.Alignment.Center) {
                    StrokeText(
                        text = buttonText,
                        textSize = 10.sp,
                        textColor = Color.White,
                        strokeColor = Color.Black,
                        strokeWidth = 1.dp,
                    )
                }
                VerticalSpace(17.dp)
            }
        }
    }
}

/**
 * Lists the selected day's task items in a scrollable box with a custom scrollbar; each row has a
 * button that launches the item's target command.
 */
@Composable
private fun H_TaskListSection(task: DayTask, notQualified: Boolean = false, taskNotStartTip: String? = null, onComplete: (Command) -> Unit = {}, vm: SevenDayNewbieViewModel) {
    Box(modifier = Modifier.width(199.dp).height(161.dp), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
        Image(painterResource(R.mipmap.bg_seven_day_item), contentDescription = null, modifier = Modifier.matchParentSize(), contentScale = ContentScale.FillBounds)
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            VerticalSpace(11.dp)
            Image(painterResource(R.mipmap.icon_h_seven_today_task), contentDescription = null, modifier = Modifier.width(177.dp).height(11.dp))
            VerticalSpace(5.dp)

            // One scroll state is shared by the drawn scrollbar and the scrolling column, so the
            // thumb follows the column's real scroll position.
            val scrollState = rememberScrollState()
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                .drawWithContent {
                    drawContent()
                    // 可滚动时在右侧绘制滚动条
                    if (scrollState.maxValue > 0) {
                        val trackTop = 2.dp.toPx()
                        val trackHeight = size.height - trackTop
                        // The thumb is half the visible share of the content. For example, a track
                        // of 140px with maxValue 140 gives 140 / 280 × 140 × 0.5 = 35px.
                        val thumbHeight = trackHeight / (scrollState.maxValue + trackHeight) * trackHeight * 0.5f
                        val scrollProgress = scrollState.value.toFloat() / scrollState.maxValue
                        // Maps progress onto the free track. With the numbers above, value 70
                        // gives progress 0.5 and an offset of trackTop + 0.5 × (140 − 35) =
                        // trackTop + 52.5px.
                        val thumbOffset = trackTop + scrollProgress * (trackHeight - thumbHeight)
                        val barWidth = 3.dp.toPx()
                        // Drawn flush with the right edge, 3dp wide, with the height raised to at
                        // least 6dp so that a long list still shows a visible thumb.
                        drawRoundRect(
                            color = Color(0xFF2B517E),
                            topLeft = Offset(size.width - barWidth, thumbOffset),
                            size = Size(barWidth, thumbHeight.coerceAtLeast(6.dp.toPx())),
                            cornerRadius = CornerRadius(1.5f.dp.toPx())
                        )
                    }
                }
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().verticalScroll(scrollState),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null taskItems list draws no rows; each item gets a 2dp gap above its 38dp
                    // row.
                    task.taskItems?.forEach { item ->
                        VerticalSpace(2.dp)
                        Row(modifier = Modifier.fillMaxWidth().height(38.dp).padding(end = 5.dp).paint(painterResource(R.mipmap.bg_h_seven_day_task), contentScale = ContentScale.FillBounds), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            HorizontalSpace(7.dp)
                            Text(item.name ?: "", modifier = Modifier.weight(1f), color = Color.White, fontSize = 9.sp)
                            // Only an explicit true counts as completed; a null completed value
                            // shows "去完成".
                            val btText = if (item.completed == true) "已完成" else "去完成"
                            // Completed items and unqualified users get the grey button, and
                            // everyone else gets blue.
                            val btBgRes = when {
                                item.completed == true -> R.mipmap.bg_seven_day_task_gray_bt
                                notQualified -> R.mipmap.bg_seven_day_task_gray_bt
                                else -> R.mipmap.bg_seven_day_task_blue_bt
                            }
                            HorizontalSpace(5.dp)
                            val taskButtonModifier = Modifier
                                .width(53.dp)
                                .height(19.dp)
                                .paint(painterResource(btBgRes), contentScale = ContentScale.FillBounds)
                                .shSingleNoRippleClickable {
                                    // Same order as the reward button: live login check first,
                                    // then the qualification toast. Completed items ignore clicks.
                                    if (!vm.viewStates.isLogin) postEventValue("Base.Login", true)
                                    else if (notQualified) vm.dispatch(ShowToastIntent(ToastData.Info(taskNotStartTip ?: "")))
                                    else if (item.completed != true) {
                                        item.doTaskTargetCommand?.let {
                                            // A missing command type becomes an empty string, and
                                            // items without doTaskTargetCommand do nothing when
                                            // clicked.
                                            onComplete(Command(it.type ?: "", it.params))
                                        }
                                    }
                                }
                            Box(modifier = taskButtonModifier, contentAlignment = androidx.compose.ui.Alignment.Center) {
                                StrokeText(
                                    text = btText,
                                    textSize = 10.sp,
                                    textColor = Color.White,
                                    strokeColor = Color.Black,
                                    strokeWidth = 1.dp,
                                )
                            }
                            HorizontalSpace(5.dp)
                        }
                    }
                }
            }
            // Adds the bottom gap below the task list box inside the 161dp panel.
            VerticalSpace(8.dp)
        }
    }
}
