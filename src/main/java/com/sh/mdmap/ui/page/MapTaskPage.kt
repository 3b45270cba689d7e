/*
 * Renders a scrollable map task screen: a header image, then one titled block per task group from
 * the view model's state, each listing task rows with reward icons, an optional countdown, a
 * status button and a progress count. MapTaskPage owns the press state. MapTaskItem records each
 * reward icon's screen position and reports presses through onPressCallback, which MapTaskGroup
 * passes straight up so the page can anchor RewardPositionPop at the pressed icon. Claiming a
 * reward dispatches MapTaskIntent.ReceiveReward, and while viewStates.rewardReceived is true a
 * ReceivePropDialog is shown. On entry the page dispatches a log intent and then InitDataIntent.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.text.StrokeText
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.TaskStatus
import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.RewardCommonItem
import com.sh.bridge.ui.component.RewardPositionPop
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.ReceivePropDialog
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.color414141
import com.sh.bridge.ui.theme.color1C1F1A
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorB3FFA7
import com.sh.bridge.ui.theme.color4CAC84
import com.sh.bridge.ui.theme.colorECF5F1
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.commondata.api.common.bean.Task
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.MapTaskIntent
import com.sh.mdmap.viewmodel.MapTaskViewModel

/**
 * 任务页面
 */
@Composable
fun MapTaskPage(
    navHostController: NavHostController,
    model: MapTaskViewModel = hiltViewModel()
) {
    // pressedRewardState holds the pressed reward, and a non-null value shows the tip pop.
    // pressOffsetState holds that reward's screen position. pageWidthState holds the page width in
    // pixels.
    val pressedRewardState = remember { mutableStateOf<TaskReward?>(null) }
    val pressOffsetState = remember { mutableStateOf(Offset.Zero) }
    val pageWidthState = remember { mutableIntStateOf(0) }

    // The Unit key makes this body run once when the page enters composition, not on each
    // recomposition, so the open log and the data load happen once per visit; the log is
    // dispatched before the load, and onDispose does nothing.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MAP_TASK_OPEN"))
        model.dispatch(InitDataIntent())
        onDispose {
        }
    }

    // viewStates.mapName is both the title here and the sourceName of the reward tip below; the
    // trailing text opens the web page route with the instruction URL as a query parameter.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = model.viewStates.mapName,
        endContent = {
            Text(
                text = "说明",
                modifier = Modifier.shSingleNoRippleClickable(onClick = {
                    navHostController.navigate("webPage?title=任务说明&url=${CommonConfig.MAP_QUEST_INSTRUCTION}")
                }
                ),
                color = colorAEAEAE,
                fontSize = 14.sp
            )
        },
        eventName = "MAP_TASK_BACK_CLICK"
    ) {
        // The width reported here is in pixels and is rewritten on every layout pass; it stays 0
        // until the first layout, and RewardPositionPop receives it as screenWidth.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { layoutCoordinates ->
                    pageWidthState.intValue = layoutCoordinates.size.width
                }
                .verticalScroll(rememberScrollState())
        ) {
            // The aspect ratio ties height to width, e.g. a 360dp wide page gives a header about
            // 360 / 1.768868 ≈ 203.5dp tall, and Crop fills that box without letter-boxing.
            Image(
                painterResource(id = R.mipmap.game_icon_map_task_top),
                "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.768868f),
                contentScale = ContentScale.Crop
            )

            // An empty group list leaves only the header image and the end text; a task with a
            // null id is claimed with an empty string id.
            model.viewStates.taskGroupList.forEach { group ->
                MapTaskGroup(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp),
                    group = group,
                    onReceiveReward = { t ->
                        model.dispatch(MapTaskIntent.ReceiveReward(t.id ?: ""))
                    }
                ) { reward: TaskReward?, point: Offset ->
                    pressOffsetState.value = point
                    // A press sends the reward and its position, which opens the tip; a release
                    // sends null with Offset.Zero, which hides it because the tip is shown only
                    // for a non-null reward.
                    pressedRewardState.value = reward
                }
            }

            VerticalSpace(height = 23.dp)

            // This end-of-list text is shown whatever the number of groups or tasks.
            Text(text = "无更多任务", modifier = Modifier.align(Alignment.CenterHorizontally), color = colorAEAEAE, fontSize = 14.sp)

            VerticalSpace(height = 23.dp)
        }
    }


    //显示的tip弹窗
    if (pressedRewardState.value != null) {
        // The PropInfo is rebuilt from the pressed reward on each recomposition: a missing
        // category becomes an empty string, a missing count becomes 1, and stockUnit is swapped so
        // a reward value of "2" becomes "1" while any other value, null included, becomes "2".
        PropInfo(
            type = pressedRewardState.value?.category ?: "",
            icon = pressedRewardState.value?.icon,
            name = pressedRewardState.value?.name,
            sourceName = model.viewStates.mapName,
            gotSource = pressedRewardState.value?.sourceName,
            remainCount = pressedRewardState.value?.count ?: 1,
            stockUnit = if(pressedRewardState.value?.stockUnit == "2") "1" else "2",
            abbreviatedCount = pressedRewardState.value?.abbreviatedCount,
            introduction = pressedRewardState.value?.desc,
        ).run {

            // The two unnamed 10dp arguments are passed by position; dismissing clears both the
            // reward and the offset, and the cleared reward removes this pop on the next
            // recomposition.
            RewardPositionPop(
                tapOffset = pressOffsetState.value,
                screenWidth = pageWidthState.intValue,
                popupHeight = 156.dp,
                10.dp,
                10.dp,
                propInfo = this,
                onDismissRequest = {
                    pressedRewardState.value = null
                    pressOffsetState.value = Offset.Zero
                }
            )
        }
    }

    // A null reward list falls back to an empty one; the dialog stays while rewardReceived is
    // true, and its callback dispatches ResetRewardDialog.
    if (model.viewStates.rewardReceived) {
        ReceivePropDialog(
            data = model.viewStates.rewardList ?: arrayListOf()
        ){
            model.dispatch(MapTaskIntent.ResetRewardDialog)
        }
    }
}


/**
 * 任务组
 */
@Composable
private fun MapTaskGroup(
    modifier: Modifier = Modifier,
    group: TaskGroup,
    onReceiveReward: (task: Task) -> Unit,
    onPressCallback: (TaskReward?, Offset) -> Unit
) {
    // The group header row has 9dp of space above and below it, and the task rows follow.
    Column(
        modifier = modifier
    ) {
        VerticalSpace(height = 9.dp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With TopStart content alignment the text sits at the top, while the 83x12dp image is
            // pinned to the bottom, so the image lies under the lower part of the title, which is
            // indented 15dp.
            Box(contentAlignment = Alignment.TopStart) {
                Image(
                    painterResource(id = R.mipmap.game_bg_task_group_title),
                    "",
                    modifier = Modifier
                        .width(83.dp)
                        .height(12.dp)
                        .align(Alignment.BottomStart)
                )
                // A null group name shows as an empty title; the brush paints the text with a
                // horizontal gradient between the two theme greens.
                Text(
                    text = group.groupName ?: "",
                    modifier = Modifier.padding(start = 15.dp),
                    style = TextStyle(
                        brush = Brush.horizontalGradient(
                            listOf(
                                colorB3FFA7,
                                color4CAC84
                            )
                        )
                    ),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
            }

            FullScreenHorizontalSpace()

            // A null description shows as empty text at the far end of the header row.
            Text(text = group.desc ?: "", color = colorAEAEAE, fontSize = 12.sp)
        }
        VerticalSpace(height = 9.dp)

        // Null tasks show only the header; each task row is 82dp high on a faint background, and a
        // 5dp gap follows every row, the last one included.
        group.tasks?.forEach { task ->
            MapTaskItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(82.dp)
                    .background(colorECF5F1.copy(alpha = 0.02f))
                    .padding(horizontal = 7.dp),
                task = task,
                onReceiveReward = onReceiveReward,
                onPressCallback = onPressCallback
            )
            VerticalSpace(height = 5.dp)
        }
    }
}

/**
 * 任务项
 */
@Composable
fun MapTaskItem(modifier: Modifier = Modifier, task: Task, onReceiveReward: (Task) -> Unit, onPressCallback: (TaskReward?, Offset) -> Unit) {
    // Positions are keyed by reward index and kept in a plain map, not Compose state, so writing
    // them during layout triggers no recomposition; the press handler reads the latest value when
    // a press happens, not the value from when the handler was set up.
    val rewardIconPositions = remember { mutableMapOf<Int, Offset>() }
    val context = LocalContext.current
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Column {
            Text(
                text = task.name ?: "",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )

            VerticalSpace(height = 5.dp)

            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                // Reward icons are 48dp squares spaced 5dp apart; a null reward list leaves the
                // row empty.
                task.rewards?.forEachIndexed { index, taskReward ->
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(3.dp))
                            .clip(RoundedCornerShape(3.dp))
                            .onGloballyPositioned { coordinates ->
                                // 记录奖励图标的屏幕坐标
                                rewardIconPositions[index] = coordinates.positionOnScreen()
                            }
                            .pointerInput(taskReward) {
                                // The position provider returns null for an index not yet laid
                                // out. A press reports this reward with the offset it is given, a
                                // release reports null with Offset.Zero, and the last lambda,
                                // passed by position, always returns true. Because pointerInput is
                                // keyed on taskReward, this handler restarts when the reward
                                // object changes.
                                detectScreenPressGestures(
                                    screenPositionProvider = { rewardIconPositions[index] },
                                    onPressed = { offset ->
                                        onPressCallback(taskReward, offset)
                                    },
                                    onReleaseAfterThreshold = {
                                        onPressCallback(null, Offset.Zero)
                                    },
                                    { true },
                                )
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        RewardCommonItem(
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center),
                            coverImage = taskReward.icon,
                        )

                        // The short count label is drawn at the icon's bottom-end corner only when
                        // abbreviatedCount is non-null and not empty.
                        if (taskReward.abbreviatedCount?.isNotEmpty() == true) {
                            StrokeText(text = taskReward.abbreviatedCount ?: "", textSize = 10.sp, textColor = Color.White, strokeColor = color1C1F1A, strokeWidth = 1.dp, modifier = Modifier
                                .padding(bottom = 2.dp, end = 5.dp)
                                .align(Alignment.BottomEnd))
                        }
                    }
                }
            }
        }

        FullScreenHorizontalSpace()

        //时间
        if ((task.remainTime ?: 0L) > 0L) {
            // The countdown is shown only for a positive remainTime; a null value counts as 0 and
            // hides it, and "后结束" is appended to the formatted time.
            Text(
                text = DateTimeFormatUtils.formatCountdownWithTask(task.remainTime ?: 0L) + "后结束",
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(bottom = 12.dp),
                color = colorFE6256,
                fontSize = 12.sp
            )
        }

        // The status button sits 10dp below the row's top, with the progress count centred beneath
        // it.
        Column(modifier = Modifier.padding(top = 10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            //领取奖励、已完成、去完成
            when (task.status) {
                // Only a task in COMPLETE status gets a claim button, and it hands the whole task
                // to onReceiveReward.
                TaskStatus.COMPLETE.status -> {
                    HorizontalGradientButton(
                        modifier = Modifier.size(width = 70.dp, height = 24.dp),
                        title = "领奖励",
                        startColor = commonBtnStart,
                        endColor = commonBtnEnd,
                        textColor = Color.White,
                        fontSize = 14.sp,
                        borderRadius = 12.dp,
                        onButtonClick = { onReceiveReward.invoke(task) }
                    )
                }

                // A REWARDED task shows a grey button, and no click handler is passed to it.
                TaskStatus.REWARDED.status -> {
                    AppButton(
                        text = "已完成",
                        modifier = Modifier.size(width = 70.dp, height = 24.dp),
                        textColor = colorAEAEAE,
                        fontSize = 14.sp,
                        borderRadius = 12.dp,
                        containerColor = color414141,
                    )
                }

                else -> {
                    // Any other status, null included, falls here; a tap runs doTaskTargetCommand
                    // through CommandAction with the composition's context, and a null command
                    // makes the tap do nothing.
                    StrokeButton(
                        modifier = Modifier.size(width = 70.dp, height = 24.dp),
                        title = "去完成",
                        fontSize = 14.sp,
                        borderRadius = 12.dp,
                        borderWidth = 1.dp,
                        onButtonClick = {
                            task.doTaskTargetCommand?.run {
                                //执行跳转命令
                                CommandAction.start(context, this)
                            }
                        }
                    )
                }
            }
            VerticalSpace(height = 6.dp)

            // Shows the progress as "(current/target)" with only the current value in red, and
            // null values read as 0, e.g. current 3 and target 5 give "(3/5)".
            Text(text = buildAnnotatedString {
                append("(")
                withStyle(SpanStyle(color = colorFE6256)) {
                    append((task.currentProgress ?: 0).toString())
                }
                append("/${task.targetProgress ?: 0})")
            }, color = color777777, fontSize = 12.sp)
        }
    }
}
