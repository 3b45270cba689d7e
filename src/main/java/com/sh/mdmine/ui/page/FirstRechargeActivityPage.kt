/*
 * Renders a scrollable first-recharge activity screen from the view model's state. The screen has
 * a rule button, one card per recharge task with its rewards, a bottom recharge button, and reward
 * and rule dialogs. User actions go back to the model as intents through model.dispatch. The
 * dialogs appear only while their viewStates flags are set. Each task card picks its background by
 * how many reward rows it needs, and its button's look and click action come from
 * task.buttonStatus and the page-wide buttonDisable flag. A "Base.RechargeSuccess" event makes the
 * page dispatch InitDataIntent.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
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
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.mine.bean.RechargeTask
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.FirstRechargeActivityIntent
import com.sh.mdmine.viewmodel.FirstRechargeActivityPageViewModel

@Composable
fun FirstRechargeActivityPage(
    navHostController: NavHostController,
    model: FirstRechargeActivityPageViewModel = hiltViewModel()
) {
    // Keyed on Unit, so the open-page log intent is dispatched once when the page enters
    // composition, not on each recomposition; there is nothing to release, so onDispose is empty.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("FIRST_RECHARGE_ACTIVITY_OPEN"))
        onDispose { }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so the subscription is set up again only if the owner changes. Each
    // "Base.RechargeSuccess" event dispatches InitDataIntent, so task and button states come from
    // the model's data again after a payment.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.observeEvent<Unit>(eventName = "Base.RechargeSuccess") {
            model.dispatch(InitDataIntent())
        }
        onDispose { }
    }

    CommonPageWithEasyTitle(
        navHostController = navHostController,
        titleText = "首充好礼",
        logClickEventTitleBackName = "FIRST_RECHARGE_ACTIVITY_PAGE_BACK_CLICK",
    ) {
        // The background image and the content Column are both children of this scrolling Box, so
        // they scroll together; the dark green fill shows wherever the image ends.
        Box(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Color(0xFF0F2714))
        ) {
            // FillWidth scales the artwork to the screen width while keeping its aspect ratio; the
            // Column that follows is drawn over it.
            Image(
                painter = painterResource(id = R.mipmap.bg_first_recharge_activity_page),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Right-aligns the rule icon; tapping it dispatches ToggleRule(true), which sets
                // the showRule flag checked at the end of this page to open RuleDialog.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 11.dp, end = 10.dp)
                        .height(21.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.icon_activity_rule),
                        contentDescription = null,
                        modifier = Modifier
                            .width(47.dp)
                            .shSingleNoRippleClickable {
                                model.dispatch(
                                    FirstRechargeActivityIntent.ToggleRule(
                                        true
                                    )
                                )
                            })
                }

                // The fixed 220dp gap keeps the upper part of the background artwork clear before
                // the title image.
                VerticalSpace(220.dp)

                Image(
                    painter = painterResource(id = R.mipmap.icon_first_recharge_activity_title),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(23.dp)
                        .padding(horizontal = 15.dp),
                )

                VerticalSpace(3.dp)

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // When data or rechargeTasks is null, no task cards are drawn. Each card
                    // receives a 1-based classNum for its click log, while ReceiveReward receives
                    // the 0-based index, so the third task logs classNum 3 but sends index 2.
                    model.viewStates.data?.rechargeTasks?.forEachIndexed { index, task ->
                        VerticalSpace(3.dp)
                        // The onGoRecharge callback prefers the task's own buttonAppCommand and
                        // falls back to the page-wide rechargeAppCommand. If both are null,
                        // return@RechargeTaskItem leaves the lambda without starting any command.
                        RechargeTaskItem(
                            task = task,
                            index + 1,
                            activityId = model.activityId,
                            onReceiveReward = {
                                model.dispatch(
                                    FirstRechargeActivityIntent.ReceiveReward(
                                        model.activityId,
                                        task.taskName,
                                        index
                                    )
                                )
                            },
                            onGoRecharge = {
                                CommandAction.start(command = task.buttonAppCommand ?: model.viewStates.data?.rechargeAppCommand ?: return@RechargeTaskItem)
                            },
                            model = model
                        )
                    }
                }

                VerticalSpace(6.dp)

                // The bottom button logs FIRST_RECHARGE_BOTTOM_RECHARGE_CLICK with the activityId,
                // and runs its action through the login-checking click modifier.
                Image(
                    painter = painterResource(id = R.mipmap.icon_first_recharge_bt),
                    contentDescription = null,
                    modifier = Modifier
                        .width(198.dp)
                        .height(42.dp)
                        .shNoRippleClickCheckLogin(
                            logClick = "FIRST_RECHARGE_BOTTOM_RECHARGE_CLICK",
                            props = mutableMapOf("activityId" to model.activityId)
                        ) {
                            // A null rechargeAppCommand makes this tap do nothing.
                            model.viewStates.data?.rechargeAppCommand?.let {
                                CommandAction.start(command = it)
                            }
                        }
                )

                VerticalSpace(7.dp)
            }
        }
    }

    // The dialog stays up while rewardReceived is true; a null rewardList is shown as an empty
    // list, and closing it dispatches ResetRewardDialog to clear the flag.
    if (model.viewStates.rewardReceived) {
        ReceivePropDialog(model.viewStates.rewardList ?: ArrayList()) {
            model.dispatch(FirstRechargeActivityIntent.ResetRewardDialog)
        }
    }

    // Shows the model's notice text; closing it dispatches ToggleRule(false) so showRule goes back
    // to false.
    if (model.viewStates.showRule) {
        RuleDialog("规则", model.viewStates.notice, {
            model.dispatch(FirstRechargeActivityIntent.ToggleRule(false))
        })
    }
}

/**
 * Draws one task card. The outer Box aligns to TopCenter and stacks two children: the card body,
 * pushed down 13dp, and the TaskItemTitle. Because the title is composed last, it is drawn over
 * the top edge of the card.
 */
@Composable
fun RechargeTaskItem(
    task: RechargeTask,
    classNum: Int = 0,
    activityId: String = "",
    onReceiveReward: () -> Unit = {},
    onGoRecharge: () -> Unit = {},
    model: FirstRechargeActivityPageViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // A null rewardShowInfos list is treated as empty.
        val rewardList = task.rewardShowInfos ?: emptyList()
        // Two columns are assumed for up to two rewards and three otherwise. rows is a ceiling
        // division: 5 rewards gives (5 + 2) / 3 = 2 rows, and 0 rewards gives (0 + 1) / 2 = 0
        // rows, which falls to the else branch. spanCount is used only for this background choice;
        // FlowRow itself wraps by the available width.
        val spanCount = if (rewardList.size <= 2) 2 else 3
        val rows = (rewardList.size + spanCount - 1) / spanCount

        // 根据行数动态选择背景图
        val backgroundRes = when (rows) {
            1 -> R.mipmap.bg_first_recharge_activity_item1
            2 -> R.mipmap.bg_first_recharge_activity_item2
            else -> R.mipmap.bg_first_recharge_activity_item3
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 13.dp)
        ) {
            // matchParentSize takes the size of the sibling Column without affecting it, and
            // FillBounds stretches the art to fit, so the card background follows the content
            // height.
            Image(
                painter = painterResource(id = backgroundRes),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 19.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VerticalSpace(22.dp)

                // 奖励项之间的间距，每项左右各留一半
                val itemSpacing = 8.dp
                // Each reward is padded by halfSpacing on both sides, so neighbours end up
                // itemSpacing apart horizontally; rows are spaced by the same amount through
                // spacedBy.
                val halfSpacing = itemSpacing / 2

                // Tiles are larger when there are only one or two rewards, matching the two-column
                // case above.
                val itemSize = if (rewardList.size <= 2) {
                    87.dp
                } else {
                    67.dp
                }
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalArrangement = Arrangement.spacedBy(itemSpacing)
                ) {
                    // Width is applied before padding, so each tile's total slot is itemSize wide,
                    // padding included.
                    rewardList.forEach { rewardData ->
                        RewardItem(
                            rewardData,
                            modifier = Modifier
                                .width(itemSize)
                                .padding(horizontal = halfSpacing),
                            iconSize = itemSize
                        )
                    }
                }

                VerticalSpace(11.dp)

                Box(
                    Modifier.fillMaxWidth()
                ) {
                    // Status "2" or "3" counts as completed. Completed buttons get a fixed 78dp
                    // width and a label from toRewardButtonText; other buttons show
                    // rechargeThresholdStr, or an empty string when it is null, with 12dp padding
                    // each side.
                    val isCompleted = task.buttonStatus == "2" || task.buttonStatus == "3"
                    // Only an explicit true in buttonDisable disables the button; a null data
                    // object or a null flag leaves it enabled.
                    val buttonEnabled = model.viewStates.data?.buttonDisable != true
                    val buttonText = if (isCompleted) task.buttonStatus.toRewardButtonText() else task.rechargeThresholdStr ?: ""
                    ImageBgButtonWithStroke(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .then(if (isCompleted) Modifier.width(78.dp) else Modifier)
                            .height(26.dp),
                        text = buttonText,
                        textColor = Color.White,
                        textSize = 11.sp,
                        drawableRes = when {
                            // The first matching branch wins. For example, status "2" with
                            // buttonDisable true skips the yellow image and shows the
                            // already-received image, while the label still reads "一键领取".
                            task.buttonStatus == "2" && buttonEnabled -> R.mipmap.bg_first_recharge_yelbt
                            task.buttonStatus == "3" || !buttonEnabled -> R.mipmap.icon_first_recharge_already_btn
                            else -> R.mipmap.bg_first_recharge_activity_bt
                        },
                        horizontalPadding = if (isCompleted) 0.dp else 12.dp,
                        logClick = "FIRST_RECHARGE_REWARD_CLICK",
                        props = mutableMapOf("activityId" to activityId, "classNum" to classNum),
                        onClick = {
                            if (task.buttonStatus == "2" && buttonEnabled) {
                                // A reward is claimed only for status "2" while enabled. Any other
                                // status except "3", including "2" while disabled, goes to
                                // onGoRecharge. Status "3" does nothing beyond the click log.
                                onReceiveReward()
                            } else if (task.buttonStatus != "3") {
                                onGoRecharge()
                            }
                        }
                    )
                }

                VerticalSpace(14.dp)
            }
        }
        // A null estimated value is shown as "0".
        TaskItemTitle(
            taskName = task.taskName ?: "",
            estimated = task.estimated?.toString() ?: "0",
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Draws one reward tile: a framed square holding the picture, with the count overlaid at its
 * bottom-end corner and the name below the square.
 */
@Composable
fun RewardItem(
    reward: RewardData,
    modifier: Modifier = Modifier,
    countTextSize: TextUnit = 11.sp,
    nameTextSize: TextUnit = 11.sp,
    iconSize: Dp = 72.dp,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .size(iconSize)
                .paint(painterResource(id = R.mipmap.bg_first_recharge_item)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomEnd
            ) {
                // The joined URL is checked with isSVGAImage. SVGA files go to the animated
                // player; everything else goes to ShImage, cropped. Both are made square by taking
                // the full width with aspectRatio(1f).
                val picUrl = FileUrlUtil.joinUrl("${reward.mainPicture}")
                if (picUrl.isSVGAImage()) {
                    SVGAImageViewFromUrl(
                        picUrl,
                        modifier = Modifier
                            .padding(horizontal = 4.dp, vertical = 7.dp)
                            .fillMaxWidth()
                            .aspectRatio(1f)
                    )
                } else {
                    ShImage(
                        picUrl,
                        modifier = Modifier
                            .padding(horizontal = 4.dp, vertical = 7.dp)
                            .fillMaxWidth()
                            .aspectRatio(1f),
                        contentScale = ContentScale.Crop,
                    )
                }


                // Composed after the picture in a BottomEnd-aligned Box, so the count sits over
                // the picture's lower-right corner.
                Text(
                    "${reward.abbreviatedCount}",
                    modifier = Modifier.padding(end = 6.dp, bottom = 6.dp),
                    color = Color(0xFF365721),
                    fontSize = countTextSize,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
        VerticalSpace(2.dp)
        Text(
            "${reward.name}",
            color = Color(0xFF365721),
            fontSize = nameTextSize,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Overlays two parts in a 41dp-high strip: the task name centred on a 128x30dp plate, and a value
 * badge aligned to the right end.
 */
@Composable
fun TaskItemTitle(
    modifier: Modifier = Modifier,
    taskName: String,
    estimated: String
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(41.dp),
        contentAlignment = Alignment.Center
    ) {
        // 标题文字
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .width(128.dp)
                .height(30.dp)
                .paint(painterResource(id = R.mipmap.bg_first_recharge_item_title)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The vertical gradient is applied through TextStyle.brush, so it colours the glyphs
            // from top to bottom.
            val brush = Brush.verticalGradient(
                colors = listOf(Color(0xFFFECA58), Color(0xFFFFF9C1))
            )

            // With a zero offset and a 3px blur, the shadow forms an even dark halo around the
            // text rather than a cast shadow.
            val shadow = Shadow(
                color = Color(0xFF092000),
                offset = Offset.Zero,
                blurRadius = 3f
            )

            // 🔹 绘制文字
            Text(
                text = taskName,
                fontSize = 17.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    brush = brush,
                    shadow = shadow
                )
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .height(41.dp)
                .paint(painterResource(id = R.mipmap.bg_first_recharge_estimated)),
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The two stroked lines are nudged toward each other: the first down 2dp and the
                // second up 1dp. The second line appends the currency unit "元" to the estimated
                // value.
                StrokeText(
                    "价值",
                    12.sp,
                    Color(0xFFFFFF61),
                    Color(0XFF78260B),
                    1.dp,
                    modifier = Modifier.offset(0.dp, 2.dp)
                )
                StrokeText(
                    estimated + "元",
                    15.sp,
                    Color(0xFFFFFF61),
                    Color(0XFF78260B),
                    1.dp,
                    modifier = Modifier.offset(0.dp, (-1).dp)
                )
            }
        }
    }
}

/**
 * Sizes the button from its label. The bold text is measured at textSize, then the Box draws the
 * background image stretched to fill it, with an outlined label on top.
 */
@Composable
fun ImageBgButtonWithStroke(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    strokeColor: Color = Color.Black,
    strokeWidth: Dp = 1.dp,
    textSize: TextUnit = 12.sp,
    drawableRes: Int,
    horizontalPadding: Dp = 0.dp,
    logClick: String? = null,
    props: Map<String, Any?>? = null,
    onClick: () -> Unit
) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val textLayoutResult = textMeasurer.measure(
        text = AnnotatedString(text),
        style = TextStyle(fontSize = textSize, fontWeight = FontWeight.Bold)
    )
    // The measured pixel width is converted to dp through the current density, so the padding and
    // the 78dp floor are compared in the same unit.
    val textWidth = with(density) { textLayoutResult.size.width.toDp() }
    // Example: text measuring 40dp with 12dp padding gives 64dp, so 78dp is used; text measuring
    // 70dp gives 94dp. Empty text measures 0, so no width is added and the caller's modifier
    // decides the size.
    val width = if (textWidth > 0.dp) {
        maxOf(textWidth + horizontalPadding * 2, 78.dp)
    } else 0.dp
    Box(
        modifier = modifier
            .then(if (width > 0.dp) Modifier.width(width) else Modifier)
            .paint(painterResource(id = drawableRes), sizeToIntrinsics = false, contentScale = ContentScale.FillBounds)
            .shNoRippleClickCheckLogin (
                logClick = logClick,
                props = props
            ) {
                // The click is routed through shNoRippleClickCheckLogin with the caller's log name
                // and props before the caller's onClick runs.
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        // The stroked copy is drawn first and the filled copy second at the same spot, so the fill
        // covers the inner half of the outline. Reversing the order would paint the outline over
        // the letters.
        Text(
            text = text,
            fontWeight = FontWeight.Bold,
            fontSize = textSize,
            color = strokeColor,
            maxLines = 1,
            style = TextStyle(
                drawStyle = Stroke(
                    width = with(density) { strokeWidth.toPx() },
                    join = StrokeJoin.Round
                )
            )
        )

        Text(
            text = text,
            fontWeight = FontWeight.Bold,
            fontSize = textSize,
            color = textColor,
            maxLines = 1,
        )
    }
}

/**
 * Maps button status codes to labels; null and any unlisted code fall back to the same label as
 * "2".
 */
fun String?.toRewardButtonText() : String{
    return when(this){
        "3" -> "已领取"
        "2" -> "一键领取"
        "1" -> "未达成"
        "0" -> "不符合参与条件"
        else -> "一键领取"
    }
}
