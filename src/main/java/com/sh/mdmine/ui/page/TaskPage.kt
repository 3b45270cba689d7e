/*
 * Builds the daily task screen in Compose. TaskPage connects TaskViewModel to the page scaffold
 * and to three dialogs. It reads each dialog's visibility from model.viewStates on every
 * recomposition and sends user actions back as intents. The internal TaskHeader, TaskSign and
 * TaskList take plain values and callbacks instead of the model, so whoever calls them decides how
 * clicks reach the view model. The sign row turns each SignInfo into a chest, a timeline segment
 * and either a day label or a sign button. Each task group shows either its task list or a summary
 * reward card, depending on whether the summary reward can be claimed or was already received.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmine.R
import com.sh.mdmine.consts.CoinType
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.TaskReward
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.graphics.graphicsLayer
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.theme.color1AFFC6
import com.sh.bridge.ui.theme.color20FFCE
import com.sh.bridge.ui.theme.color5E5E5E
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import com.sh.bridge.consts.TaskRewardType
import com.sh.bridge.ui.theme.color4CAC84
import com.sh.bridge.ui.theme.colorB3FFA7
import com.sh.bridge.ui.theme.colorECF5F1
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.core.utils.CommonUtil
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.sh.bridge.command.CommandAction
import com.sh.bridge.consts.TaskStatus
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.HorizontalGradientStrokeButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.color04BBFF
import com.sh.bridge.ui.theme.color414141
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorFFBB41
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.Task
import com.sh.core.utils.DateTimeFormatUtils
import androidx.compose.foundation.layout.PaddingValues
import com.sh.commondata.api.common.bean.SummaryTask

/*
 * Daily task screen: reports the page opening, loads the task data and shows
 * the sign and reward dialogs when the view state asks for them.
 */
@Composable
fun TaskPage(
    navHostController: NavHostController,
    model: TaskViewModel = hiltViewModel()
) {
    // DisposableEffect(Unit) runs its body once when TaskPage enters the composition, not on later
    // recompositions, so the open log and the data load are dispatched once per visit. The log
    // intent is dispatched before the load intent. onDispose is empty, so leaving the page undoes
    // nothing.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("TASK_PAGE_OPEN"))
        model.dispatch(InitDataIntent())
        onDispose { }
    }
    // The scaffold gets the controller, the title, a log key for the back click and an optional
    // right-side slot. Its body hands the same model and controller to TaskPageContent, so the
    // content and the dialogs below read one shared view state.
    CommonPageWithEasyTitle(
        navHostController = navHostController,
        title = "日常任务",
        titleBackClickPoint = "TASK_PAGE_BACK_CLICK",
        rightContent = {
            // The wallet detail entry is only shown on the platform build
            if (CommonConfig.isPlatformType()) {
                // Tapping this label navigates to the "/mine/walletDetail" route on the same
                // controller the page received.
                Text(
                    text = "明细",
                    fontSize = 14.sp,
                    color = ZjmsPlatformTheme.colors.text5Color,
                    modifier = Modifier.shSingleNoRippleClickable { navHostController.navigate("/mine/walletDetail") })
            }
        }
    ) { TaskPageContent(model, navHostController) }

    // Each dialog's visibility depends only on a view-state flag. Its close callback dispatches an
    // intent, and the dialog stays on screen until the model's state turns that flag false.
    if (model.viewStates.showSignSuccessDialog) {
        SignSuccessDialog(
            rewards = model.viewStates.signReward,
            onClose = { model.dispatch(TaskIntent.CloseSignSuccessDialog) }
        )
    }

    // This dialog reads showSignRewards, not signReward, so the success dialog and this preview
    // dialog are fed from separate lists.
    if (model.viewStates.showSignRewardDialog) {
        SignRewardDialog(
            rewards = model.viewStates.showSignRewards,
            onClose = { model.dispatch(TaskIntent.CloseSignRewardDialog) }
        )
    }

    // When rewardList is null, a new empty mutable list is passed instead, so the dialog always
    // receives a list.
    if (model.viewStates.rewardReceived) {
        ReceivePropDialog(
            data = model.viewStates.rewardList ?: mutableListOf(),
            onDismiss = { model.dispatch(TaskIntent.ResetRewardDialog) }
        )
    }

}

// The TaskHeader banner: the coin counters, the help icon, and the avatar with its
// nickname and VIP badge.
@Composable
internal fun TaskHeader(
    goldCoin: Int,
    integral: Int,
    avatar: String,
    avatarFrame: String,
    nickname: String,
    isVip: Boolean,
    onExplainClick: () -> Unit,
) {
    // aspectRatio fixes the height at width × 161 / 375. For example, a 375dp-wide screen gives a
    // 161dp banner and a 750dp-wide screen gives 322dp, so the background and its overlays scale
    // with the width.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 161f)
    ) {
        // The background image is composed first, so it is drawn under everything in the following
        // Box. Crop fills the banner while keeping the image's proportions.
        Image(
            painter = painterResource(R.mipmap.mine_bg_sign_top),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
        )

        // This Box stacks the coin row and the avatar column from the same top-left origin. The
        // column's 46dp top padding keeps the avatar below the coin row, which starts at 11dp.
        Box {
            Row(
                Modifier
                    .padding(start = 16.dp, top = 11.dp),
                verticalAlignment = Alignment.Top
            ) {
                HeaderCoinItem(
                    type = CoinType.GOLD_COIN,
                    count = goldCoin
                )
                HorizontalSpace(7.dp)
                HeaderCoinItem(
                    type = CoinType.INTEGRAL,
                    count = integral
                )
                FullScreenHorizontalSpace()

                Box(
                    modifier = Modifier
                        .padding(horizontal = 11.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    // The click handler sits on the 13dp icon itself. The 11dp padding of the
                    // surrounding Box is therefore not part of the tap target for onExplainClick.
                    ShIcon(
                        painter = painterResource(R.mipmap.mine_icon_question_mark),
                        modifier = Modifier
                            .size(13.dp)
                            .shSingleClickable {
                                onExplainClick.invoke()
                            }
                    )
                }
                HorizontalSpace(6.dp)
            }

            Column(
                modifier = Modifier
                    .padding(top = 46.dp)
                    .align(Alignment.TopCenter)
            ) {
                // The avatar is clipped to a circle and centered horizontally inside the column,
                // which itself is centered at the top of the banner.
                AvatarBox(
                    58, avatarFrame, avatar,
                    modifier = Modifier
                        .clip(CircleShape)
                        .align(Alignment.CenterHorizontally)
                )
                VerticalSpace(5.dp)
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = nickname,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // The badge and its 8dp gap are both skipped for non-VIP users, so the
                    // nickname is then the only element in the centered row.
                    if (isVip) {
                        HorizontalSpace(8.dp)
                        ShIcon(
                            modifier = Modifier.size(14.dp, 15.dp),
                            painter = painterResource(com.sh.bridge.R.mipmap.icon_vip),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Sign-in section: a title image, a line for today's reward and the row of chests. rewardSum is
 * inserted unchanged after a fixed label, so the caller must format it. onSignClick and
 * onShowReward are passed through unchanged to SignRewards.
 */
@Composable
internal fun TaskSign(
    rewardSum: String,
    sign: List<SignInfo>,
    onSignClick: () -> Unit,
    onShowReward: (List<TaskReward>) -> Unit
) {
    // Modifier order matters here. The first 8dp top padding lies outside the faint white
    // background, while the 12dp top and 8dp bottom padding lie inside it.
    Column(
        modifier = Modifier
            .padding(top = 8.dp)
            .background(Color.White.copy(alpha = 0.02f))
            .padding(top = 12.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.mine_icon_task_sign_title),
                contentDescription = "",
                modifier = Modifier
                    .width(83.dp)
                    .height(19.dp)
            )

        }
        VerticalSpace(8.dp)
        Text(
            text = "今日奖励 $rewardSum",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorAEAEAE,
            fontSize = 10.sp
        )
        VerticalSpace(15.dp)
        SignRewards(sign, onSignClick, onShowReward = onShowReward)
    }
}

@Composable
private fun SignRewards(
    sign: List<SignInfo>,
    onSignClick: () -> Unit,
    onShowReward: (List<TaskReward>) -> Unit
) {
    // Each SignInfo gets weight 1f, so all cells share the row width minus the 32dp padding
    // equally. For example, seven cells on a 375dp screen get (375 − 32) / 7 = 49dp each. An empty
    // list draws an empty row.
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the final index gets isLast. With a single entry, index 0 is both first and
            // last, so both halves of its timeline are transparent.
            sign.forEachIndexed { i, info ->
                // the last item is flagged so it can be laid out without trailing spacing
                SignRewardItem(
                    Modifier.weight(1f),
                    i, info, i == sign.size - 1,
                    onSignClick, onShowReward
                )
            }
        }
    }
}

/**
 * One sign day drawn as a column: chest, timeline row, then a label or the sign button. The
 * nullable flags are compared with true, so a null isSign, isTodaySign or nextIsSign counts as
 * false everywhere in this function.
 */
@Composable
private fun SignRewardItem(
    modifier: Modifier = Modifier,
    index: Int,
    signInfo: SignInfo,
    isLast: Boolean = false,
    onSign: () -> Unit,
    onShowReward: (List<TaskReward>) -> Unit
) {

    Column(
        modifier = modifier
            .graphicsLayer {
                // clip = false on the layer lets a chest that is larger than its 27×21 slot draw
                // outside that slot instead of being cut off.
                clip = false
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 27×21 slot reserves the same height in every cell, so labels and timelines
        // stay aligned whatever state each chest is in. The image inside uses requiredWidth and
        // requiredHeight, which ignore the slot's constraints.
        Box(
            modifier = Modifier
                .width(27.dp)
                .height(21.dp),
            contentAlignment = Alignment.TopStart
        ) {
            (if (isLast) {
                // Each Triple holds (width, height, upward offset). A signed last chest is 30×28
                // and raised 3.5dp. An unsigned regular chest is 27×21 with no offset, which
                // exactly fills the slot. The image is aligned to the bottom center and then moved
                // up by the third value.
                if (signInfo.isSign == true) {
                    Triple(30.dp, 28.dp, 3.5.dp)
                } else {
                    Triple(30.dp, 25.dp, 2.dp)
                }
            } else {
                if (signInfo.isSign == true) {
                    Triple(27.dp, 25.dp, 2.dp)
                } else {
                    Triple(27.dp, 21.dp, 0.dp)
                }
            }).let { (w, h, o) ->
                Modifier
                    .requiredWidth(w)
                    .requiredHeight(h)
                    .align(Alignment.BottomCenter)
                    .offset(x = 0.dp, y = -o)
                    .shSingleNoRippleClickable {
                        // Tapping a chest, signed or not, reports its rewards. A null rewards list
                        // becomes an empty list, so the callback never receives null.
                        onShowReward.invoke(signInfo.rewards ?: emptyList())
                    }
            }.let {
                // The same modifier built above is applied to one of four images: the big chest
                // for the last day or the regular chest otherwise, each open when signed and
                // closed when not.
                Image(
                    modifier = it,
                    painter = painterResource(
                        id = if (isLast) {
                            // 底部大宝箱
                            if (signInfo.isSign == true) {
                                // 已签到
                                R.mipmap.mine_icon_big_treasure_chest_open
                            } else {
                                R.mipmap.mine_icon_big_treasure_chest_close
                            }
                        } else {
                            if (signInfo.isSign == true) {
                                // 已签到
                                R.mipmap.mine_icon_treasure_chest_open
                            } else {
                                R.mipmap.mine_icon_treasure_chest_close
                            }
                        }
                    ),
                    contentDescription = ""
                )
            }
        }
        VerticalSpace(8.dp)
        // The two dividers each have weight 1f around the 5dp dot, so the dot sits centered. A
        // cell's right half meets the next cell's left half. The segment between two days can
        // therefore be two-colored: its left side follows nextIsSign, while its right side follows
        // the next day's isSign or isTodaySign.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 横线
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                thickness = 1.dp,
                color = if (index == 0) {
                    // 第一个显示透明横线，占位
                    Color.Transparent
                } else if (signInfo.isSign == true || signInfo.isTodaySign == true) {
                    // 已签到成功的显示绿色横线
                    color1AFFC6
                } else {
                    // 未签到成功显示深色横线
                    color5E5E5E
                }
            )
            // 中间点
            Box(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .background(if (signInfo.isSign == true || signInfo.isTodaySign == true) color20FFCE else color5E5E5E)
            )
            // 横线
            HorizontalDivider(
                modifier = Modifier.weight(1f),
                thickness = 1.dp,
                color = if (isLast) {
                    // 最后一个显示透明横线，占位
                    Color.Transparent
                } else if (signInfo.nextIsSign == true) {
                    // 下一天已签到，显示绿色横线
                    color1AFFC6
                } else {
                    // 下一天未签到，显示深色横线
                    color5E5E5E
                }
            )
        }
        VerticalSpace(6.dp)
        // 底部文字
        Box(
            modifier = Modifier
                .width(53.dp)
                .height(21.dp),
            contentAlignment = Alignment.Center
        ) {
            // 今天且未签到显示按钮
            if (signInfo.isTodaySign == true && signInfo.isSign != true) {
                // The button appears only on today's entry while it is unsigned. onSign takes no
                // arguments, so the day index is not passed back.
                HorizontalGradientButton(
                    text = "签到",
                    modifier = Modifier.fillMaxSize(),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    textSize = 12.sp,
                    padding = PaddingValues(horizontal = 11.dp),
                    onClick = { onSign() }
                )
            } else {
                // The label is 1-based, so index 0 shows "1天". isTodaySign is checked first, which
                // means today's entry stays green even after it has been signed, rather than
                // turning gray.
                Text(
                    text = "${index + 1}天",
                    color = if (signInfo.isTodaySign == true) {
                        // 今天的显示绿色字
                        color20FFCE
                    } else if (signInfo.isSign == true) {
                        // 已签到显示灰色字
                        color777777
                    } else {
                        // 未签到显示白色字
                        Color.White
                    },
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Renders the groups in list order, each followed by 8dp of space, including after the last one.
 * Within this code, onReceiveReward receives an id together with true for a group's summary reward
 * and false for a single task.
 */
@Composable
internal fun TaskList(
    taskGroups: List<TaskGroup>,
    groupIsReceived: (String) -> Boolean,
    onReceiveReward: (String, Boolean) -> Unit
) {
    taskGroups.forEach { group ->
        TaskGroupBox(group, groupIsReceived, onReceiveReward)
        VerticalSpace(8.dp)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TaskGroupBox(
    taskGroup: TaskGroup,
    groupIsReceived: (String) -> Boolean,
    onReceiveReward: (String, Boolean) -> Unit
) {
    // The target is 1 only when the summary reward can be claimed, and 0 otherwise, animated over
    // 1000ms. On first composition the value starts at its target, so nothing fades in initially.
    // The value is applied only to the summary card branch.
    val alpha by animateFloatAsState(
        targetValue = if (taskGroup.summaryTask?.canReward == true) 1f else 0f,
        animationSpec = tween(1000),
        label = ""
    )
    // This is computed once per composition and used both for choosing the branch and for
    // disabling the claim button. The button's label makes its own separate call to
    // groupIsReceived.
    val isReceived = groupIsReceived(taskGroup.summaryTask?.id ?: "")

    // Summary reward neither claimable nor claimed: show the task list, otherwise the completed summary card
    if (taskGroup.summaryTask?.canReward != true && !isReceived) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(Modifier.background(colorECF5F1.copy(alpha = 0.02f)))
        ) {
            // In landscape the group title header and its 18dp gap are skipped. The check at 524
            // then adds the 9dp top gap before the first task as well, so the list does not touch
            // the group's top edge.
            if (!CommonUtil.isLandscape()) {
                VerticalSpace(8.dp)
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // The image is composed before the name, so the name text is drawn over it.
                    // The image is 83×12 and anchored to the bottom start of the header box.
                    Image(
                        painter = painterResource(R.mipmap.mine_bg_task_group_title),
                        contentDescription = "",
                        modifier = Modifier
                            .width(83.dp)
                            .height(12.dp)
                            .align(Alignment.BottomStart)
                    )
                    // The name is painted with a horizontal gradient brush set in the TextStyle
                    // rather than a solid color. A null name shows as empty text.
                    Text(
                        text = taskGroup.groupName ?: "",
                        modifier = Modifier.padding(start = 15.dp),
                        fontSize = 16.sp,
                        style = TextStyle(
                            brush = Brush.horizontalGradient(listOf(colorB3FFA7, color4CAC84))
                        )
                    )
                }
                VerticalSpace(18.dp)
            }
            // In portrait the first task gets no 9dp top gap, because the header's 18dp spacer
            // already separates it from the title.
            taskGroup.tasks?.forEachIndexed { index, task ->
                if (index != 0 || CommonUtil.isLandscape()) {
                    VerticalSpace(9.dp)
                }
                TaskItem(task, onReceiveReward)
                VerticalSpace(8.dp)
                // Compares against the last index, with a missing list counted as 0.
                if (index < (taskGroup.tasks?.size ?: 0) - 1) {
                    // Dividers appear only between tasks. For three tasks, one is drawn after
                    // index 0 and one after index 1, and none after the last.
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(1.dp)),
                        thickness = 1.dp,
                        color = colorAEAEAE.copy(alpha = 0.1f)
                    )
                }
            }
            // This branch runs only while the summary reward can neither be claimed nor has been
            // received, so its pending description and rewards are listed under the tasks.
            taskGroup.summaryTask?.let {
                PendingSummaryTaskItem(it)
            }
        }
    } else {
        // The outer padding is applied before paint, so the background image is inset 16dp on both
        // sides, while the inner padding positions the text and button on top of it. graphicsLayer
        // alpha fades the whole card, including the button.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .graphicsLayer(alpha = alpha)
                .paint(
                    painter = painterResource(R.mipmap.mine_bg_task_summary_complete),
                    contentScale = ContentScale.FillBounds
                )
                .padding(start = 15.dp, top = 10.dp, end = 9.dp, bottom = 10.dp)
        ) {
            Column {
                Text(
                    text = taskGroup.summaryTask?.completedDesc ?: "",
                    color = Color.White,
                    fontSize = 16.sp
                )
                VerticalSpace(9.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the FlowRow whatever width the fixed 70dp button leaves, so
                    // extra rewards wrap onto new lines spaced 8dp apart.
                    FlowRow(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        taskGroup.summaryTask?.rewards?.forEach { reward ->
                            Row(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Unknown reward types fall back to the gold coin icon. The VIP
                                // type here uses this module's own icon, whereas TaskItem uses the
                                // bridge module's VIP icon.
                                ShIcon(
                                    painterResource(
                                        when (reward.type) {
                                            TaskRewardType.GOLD_COIN.type -> com.sh.bridge.R.mipmap.ic_gold_coin
                                            TaskRewardType.RX_COIN.type -> com.sh.bridge.R.mipmap.ic_rx_coin
                                            TaskRewardType.INTEGRAL.type -> com.sh.bridge.R.mipmap.ic_common_coin
                                            TaskRewardType.VIP.type -> R.mipmap.mine_icon_task_vip
                                            else -> com.sh.bridge.R.mipmap.ic_gold_coin
                                        }
                                    ),
                                    Modifier.size(15.dp)
                                )
                                HorizontalSpace(4.dp)
                                // A VIP reward shows its count and unit inside the label; for
                                // example, count 7 with unitName "天" gives "  VIP会员（7天）". Every
                                // other type shows only the bare count, without a unit.
                                Text(
                                    text = if (reward.type == TaskRewardType.VIP.type) {
                                        "  VIP会员（${reward.count}${reward.unitName}）"
                                    } else {
                                        reward.count.toString()
                                    },
                                    color = Color.White,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                    // The label comes from a fresh groupIsReceived call, while disable uses
                    // isReceived from the top of the function. The click lambda is remembered,
                    // keyed on onReceiveReward and taskGroup, so the same instance is reused until
                    // either changes. It always passes true.
                    HorizontalGradientButton(
                        text = if (groupIsReceived(taskGroup.summaryTask?.id ?: "")) "已领取" else "领取",
                        modifier = Modifier
                            .width(70.dp)
                            .height(24.dp),
                        startColor = commonBtnStart,
                        endColor = commonBtnEnd,
                        colorDisable = ZjmsPlatformTheme.colors.buttonDisableColor,
                        colorDisableText = ZjmsPlatformTheme.colors.textDisableColor,
                        fontSize = 14.sp,
                        corner = 12.dp,
                        disable = isReceived,
                        onClick = remember(onReceiveReward, taskGroup) {
                            { onReceiveReward(taskGroup.summaryTask?.id ?: "", true) }
                        }
                    )
                }
            }
        }
    }
}

// The group's summary reward while it cannot be claimed yet: its pending text and the rewards.
@Composable
private fun PendingSummaryTaskItem(summaryTask: SummaryTask) {
    // Each reward is printed as name, plus sign, count and unit, with nulls replaced: name "Coin",
    // count 50 and a null unit give "Coin+50", and a null count prints 0.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(text = summaryTask.pendingDesc ?: "", color = colorAEAEAE, fontSize = 12.sp)
        VerticalSpace(6.dp)
        // Only horizontal spacing is set, so wrapped lines of rewards sit with no extra vertical
        // gap.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            summaryTask.rewards?.forEach { reward ->
                Text(text = "${reward.name ?: ""}+${reward.count ?: 0}${reward.unitName ?: ""}", color = Color.White, fontSize = 12.sp)
            }
        }
    }
}

// Renders a single task row: its icon, name, subtitle, rewards, countdown and the
// action button with the progress text.
@Composable
private fun TaskItem(task: Task, onReceiveReward: (String, Boolean) -> Unit) {
    // The context is read during composition and captured by the "去完成" click handler, which needs
    // it to start the task's command.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon path goes through FileUrlUtil.joinUrl before loading, and the icon is drawn at
        // 33dp.
        ShImage(FileUrlUtil.joinUrl(task.icon), modifier = Modifier.size(33.dp))
        HorizontalSpace(8.dp)
        Column(modifier = Modifier.weight(1F)) {
            // The name drops to 12sp when a subtitle exists, so both lines fit beside the 33dp
            // icon.
            Text(
                text = task.name ?: "",
                color = Color.White,
                fontSize = if (task.subTitle.isNullOrEmpty()) 14.sp else 12.sp
            )
            // Both 4dp spacers are kept even without a subtitle, leaving 8dp between the name and
            // the rewards.
            VerticalSpace(4.dp)
            if (!task.subTitle.isNullOrEmpty()) {
                Text(text = task.subTitle ?: "", color = color04BBFF, fontSize = 10.sp)
            }
            VerticalSpace(4.dp)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                task.rewards?.forEach { reward ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Map and platform prop rewards load a remote icon through joinUrl,
                        // clipped to a circle. Every other type uses a local icon chosen by type,
                        // with the gold coin as the fallback.
                        if (reward.type == TaskRewardType.MAP_PROP.type || reward.type == TaskRewardType.PLATFORM_PROP.type) {
                            ShImage(
                                FileUrlUtil.joinUrl(reward.icon),
                                modifier = Modifier
                                    .size(16.dp)
                                    .clip(RoundedCornerShape(50))
                            )
                        } else {
                            ShIcon(
                                painter = painterResource(
                                    id = when (reward.type) {
                                        TaskRewardType.GOLD_COIN.type -> com.sh.bridge.R.mipmap.ic_gold_coin
                                        TaskRewardType.RX_COIN.type -> com.sh.bridge.R.mipmap.ic_rx_coin
                                        TaskRewardType.INTEGRAL.type -> com.sh.bridge.R.mipmap.ic_common_coin
                                        TaskRewardType.VIP.type -> com.sh.bridge.R.mipmap.icon_vip
                                        else -> com.sh.bridge.R.mipmap.ic_gold_coin
                                    }
                                ),
                                modifier = Modifier.size(16.dp),
                            )
                        }
                        HorizontalSpace(3.dp)
                        // The count is prefixed with a plus sign and followed by the unit. A null
                        // unit adds nothing, so count 20 gives "+20".
                        Text(
                            text = "+${reward.count}${reward.unitName ?: ""}",
                            color = colorFFBB41,
                            fontSize = 10.sp
                        )
                    }
                }
            }
        }
        (task.remainTime ?: 0L).let {
            // The countdown appears only when remainTime is positive. A null value becomes 0 and
            // hides it. It is aligned to the bottom of the row, beside the action column.
            if (it > 0) {
                Text(
                    text = "${DateTimeFormatUtils.formatCountdownWithTask(it)}后结束",
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .padding(bottom = 2.dp),
                    color = colorFE6256,
                    fontSize = 10.sp
                )
            }
        }
        // The button depends on task.status. COMPLETE shows a claim button that calls
        // onReceiveReward with false. REWARDED shows a button whose click does nothing. Any other
        // status shows a stroke button that starts doTaskTargetCommand and does nothing when that
        // command is null.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            if (task.status == TaskStatus.COMPLETE.status) {
                HorizontalGradientButton(
                    "领奖励",
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 14.sp,
                    radius = 12.dp,
                    onClick = { onReceiveReward(task.id ?: "", false) }
                )
            } else if (task.status == TaskStatus.REWARDED.status) {
                AppButton(
                    "已完成",
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    backgroundColor = color414141,
                    textColor = ZjmsPlatformTheme.colors.textDisableColor,
                    fontSize = 14.sp,
                    radius = 12.dp,
                    onClick = { }
                )
            } else {
                HorizontalGradientStrokeButton(
                    modifier = Modifier.size(width = 70.dp, height = 24.dp),
                    text = "去完成",
                    fontSize = 14.sp,
                    textColor = color49A972,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    borderWidth = 1.dp,
                    radius = 12.dp,
                    onClick = {
                        task.doTaskTargetCommand?.let {
                            CommandAction.start(context, it)
                        }
                    }
                )
            }

            VerticalSpace(4.dp)
            // Progress shows as "(current/target)", with only the current value in the red accent
            // color. For example, current 2 and target 5 give "(2/5)", and null values print 0.
            Text(
                text = buildAnnotatedString {
                    append("(")
                    withStyle(style = SpanStyle(color = colorFE6256)) {
                        append("${task.currentProgress ?: 0}")
                    }
                    append("/${task.targetProgress ?: 0})")
                }, color = color777777, fontSize = 12.sp
            )
        }
    }
}
