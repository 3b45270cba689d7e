/*
 * Draws the seven-day newbie activity screen in Jetpack Compose. It reads its state from
 * SevenDayNewbieViewModel.viewStates. Taps are sent back as intents through model.dispatch, or
 * posted as a "Base.Login" event when the user is not logged in. The page stacks a background, a
 * rule button, an activity-time strip, seven day tabs and, for the selected day, a reward panel
 * and a task list. Login, activity status, the notQualified flag and unlockProgress decide which
 * tabs are locked, whether real or placeholder rewards show, and what each button does. The rule
 * and reward dialogs are shown whenever showRule or rewardReceived is set in the view state.
 */
package com.sh.mdmine.ui.page

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.baseui.svga.isSVGAImage
import com.sh.baseui.text.StrokeText
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shNoRippleClickCheckLogin
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.dialog.RuleDialog
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.mine.bean.DayTask
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.ActivityStatus
import com.sh.mdmine.viewmodel.SevenDayNewbieIntent
import com.sh.mdmine.viewmodel.SevenDayNewbieViewModel

// 中文数字映射
private val chineseNumbers = listOf("一", "二", "三", "四", "五", "六", "七")

/**
 * 新手七天乐页面
 */
@Composable
fun SevenDayNewbiePage(
    navHostController: NavHostController,
    model: SevenDayNewbieViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the effect runs once when the page enters composition and disposes once
    // when it leaves. Recompositions do not log the open event again.
    DisposableEffect(Unit) {
        // Captured when the page enters composition and handed to the dispose handler, so the
        // handler can see how long the page was shown.
        val startTime = System.currentTimeMillis()
        model.dispatch(ReportLogIntent("SEVEN_DAY_NEWBIE_OPEN"))//打开活动领取页
        // InitDataIntent is dispatched only when sevenDayData is already non-null at the first
        // composition. With no data yet, no init intent is sent from here.
        if (model.viewStates.sevenDayData != null) {
            model.dispatch(InitDataIntent())
        }
        onDispose {
            // 页面关闭时的处理逻辑
            SevenDayNewbieDispose(model, startTime)
        }
    }
    // 页面布局：使用 CommonPageWithEasyTitle 包裹所有内容
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        titleText = "新手七天乐",
        backLogClick = "SEVEN_DAY_NEWBIE_BACK_CLICK",
    ) {
        // verticalScroll lets the Box grow to its tallest child, so the whole stack scrolls as
        // one. The background image, the logo and the content Column are drawn on top of each
        // other in that order. The logo's BottomCenter alignment places it at the bottom of the
        // full scrolled height, not at the bottom of the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Color(0x0F141F2B))
        ) {
            //背景图
            Image(
                painter = painterResource(id = R.mipmap.bg_seven_day_newbie_page),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
            //logo
            Image(
                painter = painterResource(id = R.mipmap.icon_seven_day_logou),
                contentDescription = null,
                modifier = Modifier
                    .width(89.dp)
                    .height(58.dp)
                    .align(Alignment.BottomCenter),
            )
            //内容
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This right-aligned row holds only the rule button, 10dp from the end and 11dp
                // from the top.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 11.dp, end = 10.dp)
                        .height(21.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(R.mipmap.seven_day_newbie_rule),
                        contentDescription = null,
                        modifier = Modifier
                            .width(47.dp)
                            .shSingleNoRippleClickable {
                                // Sets showRule in the view state through the intent. The
                                // RuleDialog at the bottom of this function then appears on the
                                // next recomposition.
                                model.dispatch(SevenDayNewbieIntent.ToggleRule(true))
                            },
                    )
                }
                // Fixed spacers place each row at a set distance from the top of the content
                // Column. The rows do not follow the background image's size.
                VerticalSpace(109.dp)
                Row(
                    modifier = Modifier
                        .padding(end = 46.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The time strip is a fixed 150x16dp box with the background stretched to fill
                    // it. A long timeText is not resized to fit.
                    Row(
                        modifier = Modifier
                            .width(150.dp)
                            .height(16.dp)
                            .paint(
                                painter = painterResource(R.mipmap.bg_seven_day_newbie_time),
                                contentScale = ContentScale.FillBounds
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Branch order matters. A logged-out user always sees the plain time
                        // range, even for an ended activity. NOT_STARTED is checked before the
                        // ended test, so the launch-day text wins over "活动已结束".
                        val timeText = when {
                            !model.viewStates.isLogin -> "活动时间:${model.viewStates.startTime}至${model.viewStates.endTime}"
                            model.viewStates.activityStatus == ActivityStatus.NOT_STARTED -> {
                                // Precondition: startTime must split on "-" into at least three
                                // parts, or dates[1] or dates[2] throws. A year-month-day value
                                // gives the year, month and day pieces used in the text below.
                                val dates = model.viewStates.startTime.split("-")
                                "活动${dates[0]}年${dates[1]}月${dates[2]}日正式上线"
                            }

                            // The activity counts as ended if either the day data reports status
                            // "2" or the view model's activityStatus is ENDED. The same rule is
                            // computed again as isEnd for the tabs and the reward panel.
                            model.viewStates.sevenDayData?.status == "2" || model.viewStates.activityStatus == ActivityStatus.ENDED -> "活动已结束"
                            else -> "活动时间:${model.viewStates.startTime}至${model.viewStates.endTime}"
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
                // The four flags below are read once per recomposition and shared by the tabs, the
                // reward panel and the task list, so all three stay consistent. A missing
                // sevenDayData makes notQualified false and disabledTip null.
                VerticalSpace(32.dp)
                //顶部第一到七天的tab
                val notQualified = model.viewStates.sevenDayData?.notQualified == true
                val disabledTip = model.viewStates.sevenDayData?.taskDisabledTip
                val isNotStart = model.viewStates.activityStatus == ActivityStatus.NOT_STARTED
                val isEnd =
                    model.viewStates.sevenDayData?.status == "2" || model.viewStates.activityStatus == ActivityStatus.ENDED
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(45.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no data, unlockProgress falls back to 0, which locks every tab.
                    val unlockProgress = model.viewStates.sevenDayData?.unlockProgress ?: 0
                    // The loop always draws exactly seven tabs; DayTabItem indexes chineseNumbers
                    // with dayIndex 0..6.
                    repeat(7) { dayIndex ->
                        val isLocked = !(model.viewStates.isLogin && !isNotStart && dayIndex < unlockProgress)
                        // A tab is highlighted only when it is the selected index and the user is
                        // logged in, data is loaded, and the activity has neither not started nor
                        // ended. A non-null selectedDayIndex therefore draws no highlight in those
                        // states.
                        DayTabItem(
                            dayIndex = dayIndex,
                            isSelected = model.viewStates.isLogin && model.viewStates.sevenDayData != null && !isNotStart && !isEnd && dayIndex == model.viewStates.selectedDayIndex,
                            isPast = model.viewStates.isLogin && dayIndex < unlockProgress,
                            isLocked = isLocked,
                            onClick = remember(
                                notQualified,
                                model,
                                disabledTip,
                                isLocked,
                                dayIndex
                            ) {
                                {
                                    // The keys passed to remember rebuild the lambda when any
                                    // captured value changes, so a tap never acts on a stale lock
                                    // state or tip. notQualified is checked first, so an
                                    // unqualified user gets the disabled tip even on an unlocked
                                    // day.
                                    when {
                                        notQualified -> model.dispatch(
                                            ShowToastIntent(ToastData.Info(disabledTip ?: ""))
                                        )

                                        // Only an unlocked day changes selectedDayIndex. Locked
                                        // days fall through to the "完成前一日任务即可解锁" toast.
                                        !isLocked -> model.dispatch(
                                            SevenDayNewbieIntent.SelectDay(
                                                dayIndex
                                            )
                                        )

                                        else -> model.dispatch(
                                            ShowToastIntent(ToastData.Info("完成前一日任务即可解锁"))
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
                // getOrNull returns null when data is missing or selectedDayIndex is outside
                // dayTasks. In that case neither the reward panel nor the task list is drawn.
                VerticalSpace(6.dp)
                //奖励区域
                val currentDay = model.viewStates.sevenDayData?.dayTasks
                    ?.getOrNull(model.viewStates.selectedDayIndex)
                // Both sections receive the same DayTask, so the rewards and tasks shown always
                // belong to the same day.
                if (currentDay != null) {
                    // The lambda captures only model, so remember(model) keeps one instance across
                    // recompositions. The id passed in is the first reward's rewardId, chosen
                    // inside RewardSection.
                    RewardSection(
                        task = currentDay,
                        status = model.viewStates.activityStatus,
                        isLogin = model.viewStates.isLogin,
                        notQualified = notQualified,
                        taskNotStartTip = disabledTip,
                        isActivityEnded = isEnd,
                        onClaim = remember(model) {
                            { id -> model.dispatch(SevenDayNewbieIntent.ClaimReward(id)) }
                        },
                        model = model
                    )
                    // The 5dp gap separates the reward panel from the task list; the 56dp spacer
                    // at the end leaves room at the bottom of the scroll.
                    VerticalSpace(5.dp)
                    //任务区域
                    TaskListSection(
                        task = currentDay,
                        notQualified = notQualified,
                        taskNotStartTip = disabledTip,
                        onComplete = remember(model) {
                            { command ->
                                if (!model.viewStates.isLogin) {
                                    // Logged-out taps post a "Base.Login" event carrying true
                                    // instead of running the task's command.
                                    postEventValue("Base.Login", true)
                                } else {
                                    // For a logged-in user, the Command built by TaskListSection
                                    // from the item's doTaskTargetCommand is handed to
                                    // CommandAction.start.
                                    CommandAction.start(command = command)
                                }
                            }
                        },
                        model = model
                    )
                    // This trailing spacer sits inside the if, so it is added only when a day's
                    // sections are shown.
                    VerticalSpace(56.dp)
                }
            }
        }
    }

    // 规则弹窗
    if (model.viewStates.showRule) {
        // Shown while showRule is true. Dismissing sends ToggleRule(false), which hides the dialog
        // on the next recomposition. Its content is the notice text from the view state.
        RuleDialog(
            title = "规则",
            content = model.viewStates.notice,
            onDismiss = remember(model) { { model.dispatch(SevenDayNewbieIntent.ToggleRule(false)) } }
        )
    }

    // 奖励弹窗
    if (model.viewStates.rewardReceived) {
        // A null rewardList becomes an empty list, so the dialog can still open when
        // rewardReceived is set without any rewards.
        val rewardList = model.viewStates.rewardList ?: mutableListOf()
        // Dismissing sends ResetRewardDialog; the dialog stays on screen until the view state
        // clears rewardReceived.
        ReceivePropDialog(
            data = rewardList,
            onDismiss = remember(model) { { model.dispatch(SevenDayNewbieIntent.ResetRewardDialog) } }
        )
    }
}

private fun SevenDayNewbieDispose(model: SevenDayNewbieViewModel, startTime: Long) {
}

/**
 * Draws one day tab with a background chosen by its state, the "第N天" label and an optional lock
 * icon. The whole box is the click target.
 */
@Composable
fun DayTabItem(
    dayIndex: Int,
    isSelected: Boolean,
    isPast: Boolean,
    isLocked: Boolean,
    onClick: () -> Unit,
    fontSize: TextUnit = 9.sp,
    boxWidth: Dp = 38.dp,
    boxHeight: Dp = 45.dp,
    lockWidth: Dp = 14.dp,
    lockHeight: Dp = 18.dp
){
    // Selection wins over lock, and locked tabs share the bg_seven_day_unlocked image with the
    // else branch. With the values SevenDayNewbiePage passes, an unlocked tab always has isPast
    // true, so the last branch is reached only by other callers.
    val tabImage = when {
        isSelected -> R.mipmap.bg_seven_day_select
        isLocked -> R.mipmap.bg_seven_day_unlocked
        isPast -> R.mipmap.bg_seven_day_unselect
        else -> R.mipmap.bg_seven_day_unlocked
    }
    // dayIndex must be 0..6; any other value throws an IndexOutOfBoundsException from the
    // seven-item chineseNumbers list. For example, index 2 gives the label "第三天".
    val dayTitle = "第${chineseNumbers[dayIndex]}天"
    // The selected tab uses the same gold color as the activity-time text; every other tab is
    // white.
    val titleColor = if (isSelected) Color(0xFFFFDE98) else Color.White
    // The click goes through shNoRippleClickCheckLogin. The wrapping lambda is remembered per
    // onClick, so it changes only when the caller's lambda changes.
    Box(
        modifier = Modifier
            .width(boxWidth)
            .height(boxHeight)
            .shNoRippleClickCheckLogin(onClick = remember(onClick) { { onClick() } }),
        contentAlignment = Alignment.TopCenter
    ) {
        //天数背景
        Image(
            painter = painterResource(tabImage),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        //天数
        StrokeText(
            text = dayTitle,
            textSize = fontSize,
            textColor = titleColor,
            strokeColor = Color.Black.copy(alpha = 0.5f),
            strokeWidth = 1.dp,
            modifier = Modifier.padding(top = 14.dp)
        )

        //锁图标
        if (isLocked) {
            // The lock is drawn after the label, so it overlaps the title in the top-centered Box,
            // shifted down by 9dp.
            Image(
                painter = painterResource(R.mipmap.icon_seven_day_lock),
                contentDescription = null,
                modifier = Modifier
                    .width(lockWidth)
                    .height(lockHeight)
                    .offset(y = 9.dp),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * FlowRow needs the ExperimentalLayoutApi opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RewardSection(
    task: DayTask,
    status: ActivityStatus? = ActivityStatus.IN_PROGRESS,
    isLogin: Boolean = false,
    notQualified: Boolean = false,
    taskNotStartTip: String? = null,
    isActivityEnded: Boolean = false,
    onClaim: (String) -> Unit = {},
    model: SevenDayNewbieViewModel,
) {
    // Rewards from every entry in taskRewards are flattened into one list for display. Two entries
    // with 2 and 3 rewards give 5 icons. A null list or null reward list adds nothing.
    val rewards = task.taskRewards?.flatMap { it.reward ?: emptyList() } ?: emptyList()
    // 背景：登录后按 rewards 数量选择对应背景
    val bgRes = if (!isLogin) {
        // Logged-out users always get the smallest background, which matches the three placeholder
        // icons drawn for them.
        R.mipmap.bg_seven_day_item1
    } else {
        // For a logged-in user, the background is picked by count: 0 to 3 rewards use item1, 4 to
        // 6 use item2, and 7 or more use item3. With 5 rewards, the first test fails and the
        // second selects item2. The count is used even when status is NOT_STARTED and placeholders
        // are drawn.
        when {
            rewards.size <= 3 -> R.mipmap.bg_seven_day_item1
            rewards.size <= 6 -> R.mipmap.bg_seven_day_item2
            else -> R.mipmap.bg_seven_day_item3
        }
    }
    // matchParentSize on the background image makes it follow the Column's height. The chosen
    // image is stretched over whatever height the content needs.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景图（铺满）
        Image(
            painter = painterResource(bgRes),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        //内容区域
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title row is padded 29dp on each side inside the panel's own 16dp page padding.
            VerticalSpace(11.dp)
            //奖励标题
            TaskTitle(
                titleRes = R.mipmap.icon_seven_day_award,
                modifier = Modifier
                    .padding(horizontal = 29.dp)
                    .fillMaxWidth()
            )
            // The three branches below mirror the footer branches further down: logged out, not
            // started, and everything else.
            VerticalSpace(6.dp)
            //三个礼物的图片
            if (!isLogin) {
                // Logged-out users see three fixed placeholder images whatever the day's real
                // rewards are.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // The count is fixed at 3, independent of the rewards list.
                    repeat(3) {
                        Image(
                            painter = painterResource(R.mipmap.icon_seven_day_not_login),
                            contentDescription = null,
                            modifier = Modifier
                                .width(82.dp)
                                .height(82.dp)
                        )
                    }
                }
            } else if (status == ActivityStatus.NOT_STARTED) {
                //未开始
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // This not-started branch draws the same three placeholders as the logged-out
                    // branch.
                    repeat(3) {
                        Image(
                            painter = painterResource(R.mipmap.icon_seven_day_not_login),
                            contentDescription = null,
                            modifier = Modifier
                                .width(82.dp)
                                .height(82.dp)
                        )
                    }
                }
            } else {
                // Each reward cell is 82dp wide, and FlowRow wraps to a new line when a row is
                // full. SpaceAround spreads the cells on each line.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                ) {
                    // The index is ignored; cells appear in the flattened order of taskRewards and
                    // their rewards.
                    rewards.forEachIndexed { _, reward ->
                        Column(
                            modifier = Modifier.width(82.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // An 82dp frame with the award background holds a 50dp picture
                            // centered inside it.
                            Row(
                                modifier = Modifier
                                    .width(82.dp)
                                    .height(82.dp)
                                    .paint(painter = painterResource(R.mipmap.bg_seven_day_award)),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // mainPicture is turned into a string and joined into a full URL
                                // by FileUrlUtil. isSVGAImage then decides whether the animated
                                // SVGA view or the static ShImage loader draws it.
                                val image = FileUrlUtil.joinUrl(reward.mainPicture.toString())
                                if (image.isSVGAImage()) {
                                    SVGAImageViewFromUrl(
                                        url = image,
                                        modifier = Modifier
                                            .width(50.dp)
                                            .height(50.dp)
                                    )
                                } else {
                                    ShImage(
                                        url = image,
                                        modifier = Modifier
                                            .width(50.dp)
                                            .height(50.dp),
                                        contentScale = ContentScale.Crop,
                                    )
                                }
                            }
                            // Missing parts become empty strings, so the "*" is always present. A
                            // name of "X" with count "10" gives "X*10"; with no count it gives
                            // "X*".
                            val tips = "${reward.name ?: ""}*${reward.abbreviatedCount ?: ""}"
                            // The caption sits under the 82dp frame inside the same 82dp-wide
                            // column.
                            Text(
                                text = tips,
                                color = Color(0xFFC7F4FF),
                                fontSize = 11.sp
                            )
                        }
                    }
                }

            }
            // Footer: logged-out and not-started users get a prompt line; everyone else gets the
            // claim button.
            VerticalSpace(7.dp)
            // The 26dp and 39dp spacers around the prompt give these two branches a fixed footer
            // height.
            if (!isLogin) {
                VerticalSpace(26.dp)
                // Tapping the prompt posts the same "Base.Login" event used by the task buttons.
                Text(
                    text = "登录后解锁查看神秘大奖",
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier.shSingleNoRippleClickable {
                        postEventValue("Base.Login", true)
                    }
                )
                VerticalSpace(39.dp)
            } else if (status == ActivityStatus.NOT_STARTED) {
                //未开始
                VerticalSpace(26.dp)
                // Tapping the not-started prompt shows taskNotStartTip as a toast, or an empty
                // toast text when the tip is null.
                Text(
                    text = "活动开启后解锁查看神秘大奖",
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier.shSingleNoRippleClickable {
                        model.dispatch(ShowToastIntent(ToastData.Info(taskNotStartTip ?: "")))
                    }
                )
                VerticalSpace(39.dp)
            } else {
                //状态
                val (stateText, stateBgRes, stateEnable) =
                    when (status) {
                        // Only the first taskRewards entry's status drives the button. "0" gives
                        // "未完成", "1" gives "领取" and enables it, and "2" gives "已领取". Any other
                        // value keeps the empty text. For example, s = "1" with the activity not
                        // ended yields ("领取", award_get, true).
                        ActivityStatus.IN_PROGRESS -> {
                            var text = ""
                            var enable = false
                            // Only the first entry is looked at even when taskRewards holds
                            // several; the claim below also uses this first entry's rewardId.
                            val reward = task.taskRewards?.firstOrNull()
                            val s = reward?.status
                            text = when (s) {
                                "0" -> "未完成"
                                "1" -> {
                                    enable = true
                                    "领取"
                                }

                                "2" -> "已领取"
                                else -> text
                            }
                            // An ended activity disables the button even when the reward status
                            // says it is claimable.
                            if (isActivityEnded) {
                                enable = false
                            }
                            // The button is gray when the activity has ended, when an unqualified
                            // user has status "0", or when the reward is already claimed. An
                            // unqualified user with status "1" still sees the claim background,
                            // but the tap shows the tip instead of claiming.
                            val bg = if (
                                isActivityEnded ||
                                notQualified && s == "0" ||
                                s == "2"
                            ) R.mipmap.bg_seven_day_task_gray_bt
                            else R.mipmap.bg_seven_day_award_get
                            Triple(text, bg, enable)
                        }

                        // An ENDED status always shows a gray "已结束" button that cannot claim.
                        ActivityStatus.ENDED -> {
                            Triple(
                                "已结束",
                                R.mipmap.bg_seven_day_task_gray_bt,
                                false
                            )
                        }

                        else -> {
                            Triple(
                                "",
                                R.mipmap.bg_seven_day_task_gray_bt,
                                false
                            )
                        }
                    }

                // The button is a fixed 76x27dp box with its background stretched to fill it. The
                // same size is used for the task buttons.
                Box(
                    modifier = Modifier
                        .width(76.dp)
                        .height(27.dp)
                        .paint(
                            painter = painterResource(stateBgRes),
                            contentScale = ContentScale.FillBounds
                        )
                        .shSingleNoRippleClickable {
                            // The tap reads login from model.viewStates, not from the isLogin
                            // parameter, so it uses the latest state when tapped. The checks run
                            // in order: login, qualification, then enabled.
                            if(!model.viewStates.isLogin){
                                postEventValue("Base.Login", true)
                                return@shSingleNoRippleClickable
                            }
                            // An unqualified user gets the tip toast here even when stateEnable is
                            // true.
                            if (notQualified) {
                                model.dispatch(
                                    ShowToastIntent(
                                        ToastData.Info(
                                            taskNotStartTip ?: ""
                                        )
                                    )
                                )
                                return@shSingleNoRippleClickable
                            }
                            if (!stateEnable) {
                                return@shSingleNoRippleClickable
                            }
                            // A claim is sent only when the first reward entry has a non-null
                            // rewardId. Otherwise the tap does nothing.
                            task.taskRewards?.firstOrNull()?.rewardId?.let {
                                onClaim(it)
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    StrokeText(
                        text = stateText,
                        textSize = 10.sp,
                        textColor = Color.White,
                        strokeColor = Color.Black,
                        strokeWidth = 1.dp,
                    )
                }
                VerticalSpace(14.dp)
            }
        }
    }
}

/**
 * Lists the day's task items, each with a name and a button that either starts the task's command
 * or shows the disabled tip.
 */
@Composable
private fun TaskListSection(
    task: DayTask,
    notQualified: Boolean = false,
    taskNotStartTip: String? = null,
    onComplete: (Command) -> Unit = {},
    model: SevenDayNewbieViewModel,
) {
    // Like RewardSection, the background image is matched to the Column's size and stretched to
    // cover it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景图（铺满）
        Image(
            painter = painterResource(R.mipmap.bg_seven_day_item),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacing and the 29dp-padded title match the reward panel, so the two panels line
            // up.
            VerticalSpace(11.dp)
            //任务标题
            TaskTitle(
                titleRes = R.mipmap.icon_seven_day_task,
                modifier = Modifier
                    .padding(horizontal = 29.dp)
                    .fillMaxWidth()
            )
            VerticalSpace(3.dp)
            // Task rows get 10dp of inner side padding inside the panel.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //任务列表
                val items = task.taskItems
                // A null taskItems draws no rows, but the panel still shows its title and bottom
                // spacing. Each row is preceded by a 2dp gap.
                items?.forEach {
                    VerticalSpace(2.dp)
                    // Each row is a fixed 54dp high with its background stretched; a long name is
                    // not given extra height.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp)
                            .paint(
                                painter = painterResource(R.mipmap.bg_seven_day_task),
                                contentScale = ContentScale.FillBounds
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // SpaceBetween pushes the name to the start and the button to the end of
                        // the 11dp-padded row.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 11.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = it.name ?: "",
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                            // Only completed == true counts as done; false or null gives an
                            // enabled "去完成" button.
                            val (buttonText, buttonEnable) = if (it.completed == true) {
                                Pair("已完成", false)
                            } else {
                                Pair("去完成", true)
                            }
                            // A completed task is gray, an unqualified user sees gray on
                            // unfinished tasks, and only the remaining case is blue.
                            val buttonBgRes =
                                if (it.completed == true){
                                    R.mipmap.bg_seven_day_task_gray_bt
                                }else if(notQualified){
                                    R.mipmap.bg_seven_day_task_gray_bt
                                } else R.mipmap.bg_seven_day_task_blue_bt
                            Box(
                                modifier = Modifier
                                    .width(76.dp)
                                    .height(27.dp)
                                    .paint(
                                        painter = painterResource(buttonBgRes),
                                        contentScale = ContentScale.FillBounds
                                    )
                                    .shSingleNoRippleClickable {
                                        // The tap checks the latest login state from the view
                                        // model first and posts the "Base.Login" event instead of
                                        // doing the task.
                                        if(!model.viewStates.isLogin){
                                            postEventValue("Base.Login", true)
                                            return@shSingleNoRippleClickable
                                        }
                                        // notQualified is checked before buttonEnable, so an
                                        // unqualified user gets the tip toast on every button,
                                        // including "已完成" ones.
                                        if (notQualified) {
                                            model.dispatch(
                                                ShowToastIntent(
                                                    ToastData.Info(
                                                        taskNotStartTip ?: ""
                                                    )
                                                )
                                            )
                                            return@shSingleNoRippleClickable
                                        }
                                        // A completed task's button does nothing. An unfinished
                                        // task with no doTaskTargetCommand also does nothing.
                                        // Otherwise a new Command is built with a null type
                                        // replaced by an empty string and the params passed
                                        // through.
                                        if (buttonEnable) {
                                            //点击去完成
                                            it.doTaskTargetCommand?.let { command ->
                                                onComplete(
                                                    Command(
                                                        command.type ?: "",
                                                        command.params,
                                                    )
                                                )
                                            }
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // The label text follows buttonText, so it matches the enabled
                                // state chosen above.
                                StrokeText(
                                    text = buttonText,
                                    textSize = 10.sp,
                                    textColor = Color.White,
                                    strokeColor = Color.Black,
                                    strokeWidth = 1.dp,
                                )
                            }
                        }
                    }
                }
            }
            // Bottom padding inside the panel so the last row does not touch the stretched
            // background's edge.
            VerticalSpace(14.dp)
        }
    }
}

/**
 * 任务标题。
 */
@Composable
private fun TaskTitle(
    @DrawableRes titleRes: Int,
    modifier: Modifier
) {
    // Centers the title between two 99dp decorations, making the row 269dp wide at its fixed
    // sizes.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.mipmap.icon_seven_day_item_left),
            contentDescription = null,
            modifier = Modifier
                .width(99.dp)
                .height(9.dp)
        )
        // The 8dp horizontal padding sits inside the 71dp width, leaving 55dp for the title image
        // itself.
        Image(
            painter = painterResource(titleRes),
            contentDescription = null,
            modifier = Modifier
                .width(71.dp)
                .height(17.dp)
                .padding(horizontal = 8.dp)
        )
        Image(
            painter = painterResource(R.mipmap.icon_seven_day_item_right),
            contentDescription = null,
            modifier = Modifier
                .width(99.dp)
                .height(9.dp)
        )
    }
}
