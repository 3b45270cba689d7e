/*
 * Builds the map points lottery screen in Jetpack Compose, reading everything from
 * MapPointsLotteryViewModel.viewStates and sending user actions back as intents through dispatch.
 * The page draws the background, the top bar, the broadcast strip and the dialogs, and hands the
 * turntable to LotteryPanel. LotteryPanel turns the current MapLotteryData into a cost summary
 * with toCostInfo, lays eight prizes around a central magic cell and decides whether each draw
 * button starts a draw, shows a toast or opens the insufficient-balance dialog. When isDrawing
 * becomes true, runLotteryAnimation walks a highlight around the ring, lights the winning cell,
 * restores the magic value and dispatches DrawLanded. The animation writes three pieces of state
 * that LotteryPanel remembers (highlightIndex, winGlow, displayMagic), and it reads winIndex when
 * it starts, so the view model must have set winIndex by the time isDrawing turns true.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.text.VerticalMarqueeText
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmap.R
import com.sh.mdmap.ui.dialog.MapLotteryInsufficientDialog
import com.sh.mdmap.ui.dialog.MapPointsLotteryDialog
import com.sh.mdmap.ui.dialog.MapPointsLotteryRecordDialog
import com.sh.mdmap.viewmodel.LotteryType
import com.sh.mdmap.viewmodel.MapPointsLotteryIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmap.ui.dialog.MapPointsLotteryResultDialog
import com.sh.mdmap.viewmodel.getGridPrizes
import com.sh.commondata.api.map.bean.MapLotteryPrize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.ui.graphics.graphicsLayer
import com.sh.baseui.svga.SVGAImageViewFromAssert
import com.sh.baseui.text.StrokeText
import com.sh.bridge.util.FileUrlUtil
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.sh.commondata.api.map.bean.MapLotteryData

/**
 * 功能概述：
 * - 地图抽奖页面
 * - 抽奖记录弹窗
 */
@Composable
fun MapPointsLotteryPage(
    navHostController: NavHostController,
    model: MapPointsLotteryViewModel = hiltViewModel(),
) {
    // 初始化
    DisposableEffect(Unit) {
        // The Unit key runs this block once, when the page enters composition; later
        // recompositions do not send the init or open-log intents again. onDispose is empty, so
        // leaving the page sends nothing to the view model.
        model.dispatch(InitDataIntent())
        model.dispatch(ReportLogIntent("MAP_POINTS_LOTTERY_OPEN"))
        onDispose {

        }
    }

    // 活动结束提示
    LaunchedEffect(model.viewStates.activityEnded) {
        // The effect restarts only when activityEnded changes value, so the toast appears once
        // when the flag becomes true, or once on entry if it is already true. A change back to
        // false shows nothing.
        if (model.viewStates.activityEnded) {
            model.dispatch(ShowToastIntent(ToastData.Info("该抽奖活动已结束")))
        }
    }

    // 规则弹窗状态
    var isRuleDialogShown by remember { mutableStateOf(false) }
    // Children are stacked in order: the lottery panel first, then the top-bar column drawn over
    // it. The dialogs below sit outside this Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(R.mipmap.bg_map_points_lottrey_page),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The panel has a fixed height of 567dp and is centered, then shifted 58dp down. offset
        // moves only where it is drawn, not the space the Box lays out for it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(567.dp)
                .offset(y = 58.dp)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LotteryPanel(model)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // 顶部栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 17.dp,
                        end = 17.dp)
                    .statusBarsPadding(4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The close icon reports the back-click log before popping, so the log intent is
                // sent even when nothing is left on the back stack to pop.
                Image(
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.TopStart)
                        .shSingleNoRippleClickable {
                            model.dispatch(ReportLogIntent("MAP_POINTS_LOTTERY_BACK_CLICK"))
                            navHostController.popBackStack()
                        },
                    painter = painterResource(id = com.sh.bridge.R.mipmap.icon_base_panel_close),
                    contentDescription = null
                )
                ShImage(
                    modifier = Modifier
                        .size(width = 184.dp, height = 52.dp)
                        .align(Alignment.Center),
                    drawableId = R.mipmap.icon_map_drawing_lottery,
                    contentScale = ContentScale.FillBounds
                )
                // Unlike the record dialog, the rule dialog is driven by the local
                // isRuleDialogShown flag and not by view model state.
                ShImage(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(width = 34.dp, height = 43.dp)
                        .align(Alignment.BottomEnd)
                        .shSingleNoRippleClickable {
                            isRuleDialogShown = true
                        },
                    drawableId = R.mipmap.h_icon_map_points_lottery_rule,
                    contentScale = ContentScale.FillBounds,
                )
            }
            // 中间行和记录按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 17.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // 广播
                if (model.viewStates.broadcastTexts.isNotEmpty()) {
                    // The broadcast strip is composed only while broadcastTexts has entries. When
                    // the list is empty, the record button is the only child of this Box.
                    Row(
                        modifier = Modifier
                            .width(256.dp)
                            .height(22.dp)
                            .align(Alignment.Center)
                            .background(
                                color = Color(0xFF100E18),
                                shape = RoundedCornerShape(7.dp),
                            )
                            .border(
                                width = 1.dp,
                                color = Color(0xFF676DBA),
                                shape = RoundedCornerShape(7.dp),
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        HorizontalSpace(15.dp)
                        ShImage(
                            modifier = Modifier.size(17.dp),
                            drawableId = R.mipmap.icon_map_points_lottery_broadcast,
                            contentScale = ContentScale.FillBounds,
                        )
                        HorizontalSpace(14.dp)
                        VerticalMarqueeText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(),
                            items = model.viewStates.broadcastTexts,
                            textStyle = TextStyle(
                                fontSize = 12.sp,
                                color = Color(0xFFF8FCFD),
                            ),
                            textAlign = Alignment.CenterStart,
                            durationMills = 3000L,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            onIndexChange = {

                            }
                        )
                    }
                }
                // 抽奖记录按钮
                ShImage(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(width = 34.dp, height = 43.dp)
                        .align(Alignment.CenterEnd)
                        .offset(y = 3.dp)
                        .shSingleNoRippleClickable {
                            // Record dialog visibility lives in the view model. Opening and
                            // closing both go through intents, and showRecordDialog is read below.
                            model.dispatch(MapPointsLotteryIntent.OpenRecordDialog)
                        },
                    drawableId = R.mipmap.h_icon_map_points_lottery_record,
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
    }
    // The rule dialog shows the content keyed by CommonConfig.MAP_POINTS_LOTTERY_RULE. Its close
    // callback clears the local flag, and that removes the dialog from composition.
    if (isRuleDialogShown) {
        MapPointsLotteryDialog(CommonConfig.MAP_POINTS_LOTTERY_RULE) {
            isRuleDialogShown = false
        }
    }
    // 余额不足弹窗
    if (model.viewStates.showInsufficientDialog) {
        // hasTask is false both when currentData is null and when its hasTask is null or false.
        val isCoin = model.viewStates.selectedType == LotteryType.COIN
        val hasTask = model.viewStates.currentData?.hasTask == true
        MapLotteryInsufficientDialog(
            isCoin = isCoin,
            hasTask = hasTask,
            onGoTask = {
                // 跳转对应任务页面
                if(model.viewStates.selectedType == LotteryType.COIN) {
                    // COIN goes to the general task route. Every other type goes to the map task
                    // route built from the view model's mapId and mapName. Both branches close the
                    // dialog after navigating.
                    navHostController.navigate(CreateRouteUtils.task())
                }else{
                    navHostController.navigate(CreateRouteUtils.mapTask(model.mapId,model.mapName))
                }
                model.dispatch(MapPointsLotteryIntent.CloseInsufficientDialog)
            },
            onDismiss = {
                model.dispatch(MapPointsLotteryIntent.CloseInsufficientDialog)
            }
        )
    }
    // 抽奖记录弹窗
    if (model.viewStates.showRecordDialog) {
        // The record dialog gets the whole view model rather than a data list, so it reads or
        // dispatches whatever it needs on its own.
        MapPointsLotteryRecordDialog(
            vm = model,
            onDismiss = { model.dispatch(MapPointsLotteryIntent.CloseRecordDialog) }
        )
    }
}

// Lottery panel: turntable background, type selector, prize grid, points and
// remaining count, draw buttons and the result dialog.
@Composable
fun LotteryPanel(vm: MapPointsLotteryViewModel) {
    // Three outcomes: data present with status other than "1" draws nothing at all; data null
    // draws the empty turntable, with a spinner only while loading; data with status "1" falls
    // through to the full panel.
    val data = vm.viewStates.currentData
    if (data != null && data.status != "1") return

    if (data == null) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painter = painterResource(R.mipmap.bg_map_points_lottery_panel_turntable),
                    contentScale = ContentScale.FillBounds
                ),
            contentAlignment = Alignment.Center
        ) { if (vm.viewStates.loading) CircularProgressIndicator() }
        return
    }

    // isDrawing also gates which cells LotteryGrid highlights, so the highlight shows only during
    // a draw.
    val isDrawing = vm.viewStates.isDrawing
    // buttonBusy is true while drawing or while a request is in flight; the type tabs and both draw
    // buttons are enabled only while it is false.
    val buttonBusy = isDrawing || vm.viewStates.isRequesting
    // Every cost and limit shown below comes from this single summary, so the labels and the
    // button checks use the same numbers.
    val cost = data.toCostInfo()
    val unlimited = cost.unlimited
    val remainingToday = cost.remaining
    val outOfTimesSingle = cost.outOfOne
    val outOfTimesFive = cost.outOfFive
    val lotteryPoints = cost.balance
    val singleLotteryPoints = cost.oneCost
    val fiveLotteryPoints = cost.fiveCost
    val costIconRes = cost.costIconRes
    // LotteryGrid indexes prizes 0 through 7 directly, so this list must hold at least eight
    // items.
    val prizes = data.getGridPrizes()
    val drawCount = vm.viewStates.drawCount
    // drawCount 1 gives a +2 badge and drawCount 5 gives +10. Any other count, such as 0, gives 0,
    // which hides the badge in LotteryMagicCell.
    val magicBoost = when (drawCount) { 1 -> 2; 5 -> 10; else -> 0 }

    /*抽奖动画状态 */
    val highlightIndex = remember { mutableIntStateOf(-1) }
    val winGlow = remember { mutableStateOf(false) }

    /* 转盘中心魔法值 */
    val displayMagic = remember(data.lotteryType) {
        // The state is rebuilt only when lotteryType changes, seeded by truncating magicValue
        // (57.9 becomes 57, null becomes 0). Other data updates reach it only through
        // runLotteryAnimation's final write.
        mutableIntStateOf((data.magicValue ?: 0.0).toInt())
    }

    /* 抽奖动画：跑马灯结束后通知vm开始结算*/
    LaunchedEffect(vm.viewStates.isDrawing) {
        // The effect restarts on every change of isDrawing. When the flag turns false, the running
        // animation is cancelled, and the new run resets the highlight and glow. The data passed
        // in is the one from the composition that launched the effect.
        runLotteryAnimation(vm, data, highlightIndex, winGlow, displayMagic) {
            vm.dispatch(MapPointsLotteryIntent.DrawLanded)
        }
    }

    // The tab row is shown only when at least one type is available. With exactly one type, it
    // uses the single-style background and sizes.
    val availableTypes = vm.viewStates.availableTypes
    Column(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(R.mipmap.bg_map_points_lottery_panel_turntable),
                contentScale = ContentScale.FillBounds
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(66.dp)
            /* 抽奖类型标签显隐跟随抽奖类型数量 */
            if (availableTypes.isNotEmpty()) {
                val singleType = availableTypes.size == 1
                Row(
                    modifier = Modifier
                        .width(270.dp)
                        .height(37.dp)
                        .padding(horizontal = 3.dp)
                        // 只有一个类型的时候，显示单个的背景
                        .paint(
                            painter = painterResource(
                                if (singleType)
                                    R.mipmap.bg_map_points_lottrey_type_single
                                else
                                    R.mipmap.h_bg_map_points_lottrey_type
                            ),
                            contentScale = ContentScale.FillBounds
                        ),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    availableTypes.forEach { type ->
                        val selected = type == vm.viewStates.selectedType
                        // Only a selected tab, and only when there are several tabs, gets the
                        // button background. Taps are ignored while buttonBusy, so the type cannot
                        // change in the middle of a draw.
                        Box(
                            modifier = Modifier
                                // 只有一个类型的时候，显示单个的样式即可
                                .width(if (singleType) 91.dp else 126.dp)
                                .height(if (singleType) 34.dp else 32.dp)
                                .then(
                                    if (singleType || !selected) Modifier
                                    else Modifier.paint(
                                        painter = painterResource(R.mipmap.h_bg_map_points_lottrey_type_bt),
                                        contentScale = ContentScale.FillBounds
                                    )
                                )
                                .shSingleNoRippleClickable(enabled = !buttonBusy) {
                                    vm.dispatch(MapPointsLotteryIntent.SelectType(type))
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // The icon depends on three inputs; see lotteryTypeIconRes for the
                            // order in which they are checked.
                            ShImage(
                                id = lotteryTypeIconRes(singleType, type, selected),
                                modifier = Modifier.size(
                                    width = if (singleType) 91.dp else 68.dp,
                                    height = if (singleType) 34.dp else 17.dp
                                ),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
            // The grid gets both winIndex and winGlow, so the winning cell only pops once the
            // animation has set winGlow, not as soon as the view model knows the result.
            VerticalSpace(5.dp)
            /* 抽奖奖品栏 */
            LotteryGrid(
                prizes = prizes,
                displayMagic = displayMagic.intValue,
                isDrawing = isDrawing,
                highlightIndex = highlightIndex.intValue,
                winIndex = vm.viewStates.winIndex,
                winGlow = winGlow.value,
                nextGuaranteed = data.nextGuaranteed == true,
                magicBoost = magicBoost
            )
            VerticalSpace(10.dp)
            /* 积分与抽奖次数 */
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(21.dp)
                    .padding(horizontal = 43.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier
                        .size(
                            width = 84.dp,
                            height = 21.dp
                        )
                        .background(
                            color = Color(0xFF06152F),
                            shape = RoundedCornerShape(11.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = Color(0xFF4A4F92),
                            shape = RoundedCornerShape(size = 11.dp)
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    HorizontalSpace(3.dp)
                    ShImage(
                        id = costIconRes,
                        modifier = Modifier
                            .size(
                                width = 12.dp,
                                height = 13.dp
                            ),
                        contentScale = ContentScale.FillBounds
                    )
                    HorizontalSpace(7.dp)
                    // Shows the balance from the cost summary, which is 0 when the data has no
                    // balance.
                    Text("$lotteryPoints", fontSize = 11.sp, color = Color.White)
                }
                // The remaining-count label is hidden when unlimited. remainingToday holds
                // cost.remaining.
                if (!unlimited) Text(
                    "今日剩余次数: $remainingToday",
                    fontSize = 11.sp,
                    color = Color.White,
                    modifier = Modifier.align(alignment = Alignment.Center)
                )
            }
            VerticalSpace(10.dp)
            /* 抽奖，五次抽奖按钮 */
            Row(
                modifier = Modifier.width(260.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The onClick lambda is remembered against the out-of-times flag, vm, balance and
                // single cost, so it is rebuilt when any of them changes rather than keeping old
                // values. A null costValue shows x0.
                DrawButtonGroup(
                    text = "抽1次",
                    bgRes = R.mipmap.bg_map_points_lottery_one,
                    costIcon = costIconRes,
                    costText = "x${data.costValue ?: 0}",
                    enabled = !buttonBusy,
                    onClick = remember(outOfTimesSingle, vm, lotteryPoints, singleLotteryPoints) {
                        {
                            // Checks run in order: daily limit, then balance, then start. Example:
                            // remaining 3, balance 40, cost 10 gives a single draw, because 3 is
                            // above 0 and 40 ≥ 10. When remaining is null (unlimited), only the
                            // balance check can block.
                            if (outOfTimesSingle) {
                                vm.dispatch(ShowToastIntent(ToastData.Info("今日次数已用完，请明日再来")))
                            } else if (lotteryPoints < singleLotteryPoints) {
                                /*当前剩余抽奖积分不足以抽奖,进行充值或者获取积分*/
                                vm.dispatch(MapPointsLotteryIntent.OpenInsufficientDialog)
                            } else {
                                vm.dispatch(MapPointsLotteryIntent.StartSingleDraw)
                            }
                        }
                    }
                )
                // The label multiplies costValue by 5 as an Int, while the balance check below
                // uses fiveCost from toCostInfo, computed as a Long.
                DrawButtonGroup(
                    text = "抽5次",
                    bgRes = R.mipmap.bg_map_points_lottery_five,
                    costIcon = costIconRes,
                    costText = "x${(data.costValue ?: 0) * 5}",
                    enabled = !buttonBusy,
                    onClick = remember(
                        outOfTimesFive,
                        vm,
                        lotteryPoints,
                        fiveLotteryPoints
                    ) {
                        {
                            // With remaining 3, outOfFive is true because 3 < 5, so this shows the
                            // daily-limit toast even if the balance would also fall short. The
                            // balance is compared only when five or more draws remain, or when the
                            // count is unlimited.
                            if (outOfTimesFive) {
                                vm.dispatch(ShowToastIntent(ToastData.Info("今日次数已用完，请明日再来")))
                            } else if (lotteryPoints < fiveLotteryPoints) {
                                /*当前剩余抽奖积分不足以抽奖,进行充值或者获取积分*/
                                vm.dispatch(MapPointsLotteryIntent.OpenInsufficientDialog)
                            } else {
                                vm.dispatch(MapPointsLotteryIntent.StartFiveDraw)
                            }
                        }
                    }
                )
            }
        }
    }
    /* 获取小弹窗 */
    if (vm.viewStates.showResultDialog) {
        // The result dialog shows resultPrizes from the view model. Its dismiss lambda is
        // remembered per vm so that recompositions keep passing the same lambda.
        MapPointsLotteryResultDialog(
            prizes = vm.viewStates.resultPrizes,
            onDismiss = remember(vm) {
                { vm.dispatch(MapPointsLotteryIntent.CloseResultDialog) }
            }
        )
    }
}

// ── 抽奖格子 UI ─────────────────────────────────────────────────

@Composable
private fun LotteryGrid(
    prizes: List<MapLotteryPrize>,
    displayMagic: Int,
    isDrawing: Boolean,
    highlightIndex: Int,
    winIndex: Int,
    winGlow: Boolean,
    nextGuaranteed: Boolean,
    magicBoost: Int = 0
) {
    // 3×3 格子：中间 (row 1, col 1) = 魔法值
    // 按下标顺序：0,1,2 上排；7,魔法,3 中排；6,5,4 下排
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // 上排：0,1,2（靠左）
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Going round the grid, the indices run 0,1,2 across the top, 3 on the right, 4,5,6
            // along the bottom from the right, and 7 on the left. A highlight that steps 0..7
            // therefore circles the ring clockwise.
            LotteryCell(prizes[0], isDrawing && highlightIndex == 0, winGlow && winIndex == 0)
            LotteryCell(prizes[1], isDrawing && highlightIndex == 1, winGlow && winIndex == 1)
            LotteryCell(prizes[2], isDrawing && highlightIndex == 2, winGlow && winIndex == 2)
        }
        // 中排：7, 魔法(col 1), 3
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
            LotteryCell(prizes[7], isDrawing && highlightIndex == 7, winGlow && winIndex == 7)
            LotteryMagicCell(displayMagic, nextGuaranteed, magicBoost)
            LotteryCell(prizes[3], isDrawing && highlightIndex == 3, winGlow && winIndex == 3)
        }
        // 下排：6,5,4（靠左）
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            LotteryCell(prizes[6], isDrawing && highlightIndex == 6, winGlow && winIndex == 6)
            LotteryCell(prizes[5], isDrawing && highlightIndex == 5, winGlow && winIndex == 5)
            LotteryCell(prizes[4], isDrawing && highlightIndex == 4, winGlow && winIndex == 4)
        }
    }
}

/**
 * Cells are 84dp square, larger than the 68dp prize image and frame. The highlight frame fills the
 * full 84dp, and the extra space holds it around the image.
 */
private const val LOOP_PANEL_SIZE = 84

// Prize tile: image, frame, optional highlight and reward badge, plus the win pop animation.
@Composable
private fun LotteryCell(
    prize: MapLotteryPrize,
    isHighlight: Boolean,
    isWin: Boolean
) {
    // The scale and boom flag belong to each cell, so every cell runs its own pop animation when
    // its isWin turns true.
    val winCellScale = remember { Animatable(1f) }
    val showBoom = remember { mutableStateOf(false) }
    // On true: wait 60ms, grow to 1.25 over 350ms, show the effect, then shrink to 1 over 450ms,
    // which is about 860ms in total. On false, the cell snaps back and hides the effect; a change
    // of key cancels any pop still running.
    LaunchedEffect(isWin) {
        if (!isWin) {
            winCellScale.snapTo(1f)
            showBoom.value = false
            return@LaunchedEffect
        }
        delay(60.milliseconds)
        winCellScale.animateTo(1.25f, animationSpec = tween(350))
        showBoom.value = true
        winCellScale.animateTo(1f, animationSpec = tween(450))
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(LOOP_PANEL_SIZE.dp)
                .graphicsLayer {
                    scaleX = winCellScale.value
                    scaleY = winCellScale.value
                },
            contentAlignment = Alignment.Center
        ) {
            // Layers are drawn in order, from the prize image up through the item frame, the
            // highlight, the reward tag and the effect, so each later layer covers the earlier
            // ones.
            ShImage(
                FileUrlUtil.joinUrl(prize.prizeImage),
                modifier = Modifier.size(68.dp),
                contentScale = ContentScale.Fit
            )
            Image(
                painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item),
                contentDescription = null,
                modifier = Modifier.size(68.dp),
                contentScale = ContentScale.FillBounds
            )
            if (isHighlight || isWin) {
                Image(
                    painter = painterResource(R.mipmap.bg_map_points_lottery_panel_item_highlight),
                    contentDescription = null,
                    modifier = Modifier.size(LOOP_PANEL_SIZE.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
            // Only rewardLevel "1" and "2" get a tag image. Any other value, including null, shows
            // no tag.
            val rewardTag = when (prize.rewardLevel) {
                "1" -> R.mipmap.icon_map_loints_lottery_first_prize
                "2" -> R.mipmap.icon_map_loints_lottery_first_accessit
                else -> null
            }
            if (rewardTag != null) {
                Image(
                    painter = painterResource(rewardTag),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 54.dp, height = 23.dp)
                        .padding(top = 7.dp)
                        .align(Alignment.TopCenter),
                    contentScale = ContentScale.Fit
                )
            }
            if (showBoom.value) {
                // requiredSize ignores the 84dp parent constraint, so the 190dp effect spreads
                // past the cell over its neighbours. playOnce is set on it.
                SVGAImageViewFromAssert(
                    assertName = "prize_drawing_highlights.svga",
                    modifier = Modifier.requiredSize(190.dp),
                    playOnce = true
                )
            }
        }

        Row(
            modifier = Modifier.width(68.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null prizeName shows as empty text. Long names are cut to one line with an
            // ellipsis within the 68dp width.
            StrokeText(
                text = prize.prizeName.orEmpty(),
                textColor = Color.White,
                textSize = 11.sp,
                strokeColor = Color.Black,
                strokeWidth = 1.dp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
private fun LotteryMagicCell(displayMagic: Int, nextGuaranteed: Boolean, magicBoost: Int = 0) {
    // Picks one of five animation assets from the magic value. Kotlin division truncates toward
    // zero, so 0 gives (−1)/20 = 0 and asset 1. 20 gives 0 and asset 1, 21 gives 1 and asset 2,
    // and 100 gives 4 and asset 5. Values above 100 clamp to 4.
    val segment = ((displayMagic - 1) / 20).coerceIn(0, 4)

    // 动画状态
    val boostAlpha = remember { Animatable(0f) }
    val boostOffsetY = remember { Animatable(0f) }
    val density = LocalDensity.current
    // Keyed on magicBoost, so the animation runs again only when the value changes; two draws in a
    // row with the same count do not replay it. A value of 0 resets alpha and offset and hides the
    // badge.
    LaunchedEffect(magicBoost) {
        if (magicBoost > 0) {
            // The badge starts 12dp below its place, rises to 0 while fading in, holds for 1s,
            // then rises to −12dp while fading out. Each coroutineScope waits until both of its
            // child animations finish before the next phase starts.
            val startY = with(density) { 12.dp.toPx() }
            val endY = with(density) { -12.dp.toPx() }
            boostAlpha.snapTo(0f)
            boostOffsetY.snapTo(startY)
            // Rise into place while fading in
            coroutineScope {
                launch { boostOffsetY.animateTo(0f) }
                launch { boostAlpha.animateTo(1f) }
            }
            delay(1000.milliseconds)
            // Keep rising while fading out
            coroutineScope {
                launch { boostOffsetY.animateTo(endY) }
                launch { boostAlpha.animateTo(0f) }
            }
        }else{
            boostAlpha.snapTo(0f)
            boostOffsetY.snapTo(0f)
        }
    }
    Box(
        Modifier.Companion.size(80.dp, 88.dp),
        contentAlignment = Alignment.Companion.Center
    ) {
        // The asset name uses segment + 1, giving files numbered 1 to 5.
        SVGAImageViewFromAssert("icon_lottery_magic_cell_${segment + 1}.svga",modifier = Modifier.requiredSize(
            121.dp,
            147.dp
        ).align(Alignment.Companion.Center).offset(0.dp, (-6).dp))
        if (magicBoost > 0) {
            // The badge is offset 8dp down by layout, then moved by translationY from the
            // animation. The two add together, so the animation moves it relative to the offset
            // spot.
            Box(
                Modifier.Companion
                    .align(Alignment.Companion.TopEnd)
                    .size(31.dp, 21.dp)
                    .offset(0.dp, 8.dp)
                    .graphicsLayer { alpha = boostAlpha.value; translationY = boostOffsetY.value },
                contentAlignment = Alignment.Companion.Center
            ) {
                val centerColor = Color(0xFFF6ECAC)
                Box(
                    modifier = Modifier.Companion.matchParentSize().drawBehind {
                        // The glow radius is half the smaller side of the badge; for 31×21dp that
                        // is 10.5dp in pixels, so the gradient fades out at the top and bottom
                        // edges.
                        val r = size.minDimension / 2f
                        drawCircle(
                            brush = Brush.Companion.radialGradient(
                                colors = listOf(
                                    centerColor.copy(alpha = 0.35f),
                                    centerColor.copy(alpha = 0f)
                                ), center = center, radius = r
                            ), radius = r, center = center
                        )
                    })
                Text(
                    "+$magicBoost",
                    color = centerColor,
                    fontSize = 16.sp,
                )
            }
        }
        Column(
            modifier = Modifier.Companion.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Companion.CenterHorizontally
        ) {
            // Shows the value as x/100. The number is whatever displayMagic holds and is not
            // clamped here.
            StrokeText(
                "$displayMagic/100",
                textSize = 12.sp,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1.dp
            )
            // With nextGuaranteed, a 12dp gap and the 15dp banner sit under the value. Otherwise a
            // single 22dp spacer takes their place.
            if (nextGuaranteed) {
                VerticalSpace(12.dp)
                Row(
                    Modifier.Companion
                        .height(15.dp)
                        .fillMaxWidth()
                        .paint(
                            painterResource(R.mipmap.bg_map_points_lottery_diwen),
                            contentScale = ContentScale.Companion.FillBounds
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Text(buildAnnotatedString {
                        append("下次抽必得")
                        withStyle(style = SpanStyle(color = Color(0xFFFCD650))) {
                            append("1等奖")
                        }
                    }, color = Color.White, fontSize = 9.sp)
                }
            } else {
                VerticalSpace(22.dp)
            }
        }
    }
}

/**
 * 操作按钮组
 */
@Composable
private fun DrawButtonGroup(
    text: String,
    bgRes: Int,
    costIcon: Int,
    costText: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The wrapper is rebuilt only when onClick changes identity, so the clickable modifier
        // gets the same lambda across recompositions that keep the same onClick.
        val stableOnClick = remember(onClick) { { onClick() } }
        Box(
            modifier = Modifier
                .width(115.dp)
                .height(40.dp)
                .paint(painterResource(bgRes), contentScale = ContentScale.FillBounds)
                .shSingleNoRippleClickable(
                    enabled = enabled,
                    onClick = stableOnClick
                ),
            contentAlignment = Alignment.Center
        ) {
            StrokeText(
                text = text,
                textSize = 16.sp,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1.dp,
            )
        }

        VerticalSpace(1.dp)

        LotteryCostRow(costIcon, costText)
    }
}

// 消耗数量
@Composable
private fun LotteryCostRow(
    iconRes: Int,
    text: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both draw buttons use the same icon, the one costIconRes chose from the current lottery
        // type.
        ShImage(
            modifier = Modifier.size(18.dp, 18.dp),
            imgRes = iconRes,
            contentScale = ContentScale.FillBounds
        )
        HorizontalSpace(7.dp)
        Text(
            text = text,
            color = Color.White,
            fontSize = 14.sp
        )
    }
}

// ========== 辅助函数 ==========

fun lotteryTypeIconRes(single: Boolean, type: LotteryType, selected: Boolean): Int {
    // The single-tab case is checked first, so selected is ignored when there is one tab. Any type
    // other than COIN uses the points icons. Example: several tabs, POINTS, selected gives
    // icon_points_lottery_sel.
    return when {
        single && type == LotteryType.COIN -> {
            R.mipmap.icon_gold_coin_lottery_single
        }

        single -> {
            R.mipmap.icon_points_lottery_single
        }

        type == LotteryType.COIN && selected -> {
            R.mipmap.icon_gold_coin_lottery_sel
        }

        type == LotteryType.COIN -> {
            R.mipmap.icon_gold_coin_lottery
        }

        selected -> {
            R.mipmap.icon_points_lottery_sel
        }

        else -> {
            R.mipmap.icon_points_lottery
        }
    }
}

// This file holds part of the MapPointsLotteryPage top-level declarations: the cost
// summary conversion, the animated run of the lottery wheel, and small state setters
// used by the lottery panel.

fun MapLotteryData.toCostInfo(): MapLotteryCostInfo {
    // A null remainingCount means unlimited: remaining shows as 0 and both out-of-times flags are
    // false. Example: remaining 4 makes outOfOne false and outOfFive true. A null costValue makes
    // both costs 0, and a null balance becomes 0. Only the POINTS code gets the integral icon;
    // every other type gets the gold one.
    val remaining = remainingCount
    val cost = (costValue ?: 0).toLong()
    return MapLotteryCostInfo(
        unlimited = remaining == null,
        remaining = remaining ?: 0,
        outOfOne = remaining != null && remaining <= 0,
        outOfFive = remaining != null && remaining < 5,
        balance = balance ?: 0L,
        oneCost = cost,
        fiveCost = cost * 5L,
        costIconRes = if (lotteryType == LotteryType.POINTS.code) {
            R.mipmap.bg_map_points_lottery_integral
        } else {
            R.mipmap.bg_map_points_lottery_gold
        },
    )
}

/**
 * Called from LotteryPanel's effect on every isDrawing change. It returns only after the highlight
 * run, the glow, the 900ms wait and the onLanded callback, unless the effect is cancelled first.
 */
suspend fun runLotteryAnimation(
    vm: MapPointsLotteryViewModel,
    data: MapLotteryData,
    highlightIndex: MutableIntState,
    winGlow: MutableState<Boolean>,
    displayMagic: MutableIntState,
    onLanded: () -> Unit,
) {
    // This branch also runs on the first composition, when isDrawing starts false, so the panel
    // opens with no highlight and no glow.
    if (!vm.viewStates.isDrawing) {
        highlightIndex.intValue = -1
        winGlow.value = false
        return
    }
    coroutineScope {
        // MagicValueAnimation runs alongside the highlight loop inside this coroutineScope. The
        // scope does not return until both finish, so the glow waits for whichever takes longer.
        launch { MagicValueAnimation(vm, displayMagic)() }
        val winIndex = vm.viewStates.winIndex
        // Three full laps of 8 plus winIndex steps. For winIndex 3 there are 27 steps. The last
        // step lights (27 − 1) % 8 = 2, the cell just before the win, and then the line after the
        // loop sets 3.
        val totalSteps = 24 + winIndex
        for (step in 1..totalSteps) {
            highlightIndex.intValue = (step - 1) % LOTTERY_DISPLAY_ITEM_COUNT
            val n = step / totalSteps.toFloat()
            // Parabolic curve: slow at start and end, fastest in the middle of the spin
            val curve = 4f * n * (1f - n)
            // The curve is 0 at both ends and 1 in the middle, so the delay runs from 380ms down
            // to 70ms and back. Example with 27 steps: step 1 has n ≈ 0.037, curve ≈ 0.143 and a
            // 335ms delay (truncated). A step near n = 0.5 waits 70ms, and step 27 waits 380ms.
            val delayTime = (310f * (1f - curve) + 70f).toLong()
            delay(delayTime.milliseconds)
        }
        highlightIndex.intValue = winIndex
    }
    // Setting winGlow lets LotteryGrid pass isWin to the winning cell. The 900ms wait is longer
    // than that cell's 860ms pop. After it, displayMagic returns to the magicValue of the data
    // captured at launch, and onLanded dispatches DrawLanded.
    winGlow.value = true
    delay(900.milliseconds)
    displayMagic.intValue = (data.magicValue ?: 0.0).toInt()
    onLanded()
}

/**
 * Writes value into the given state. This is the same as assigning intValue directly.
 */
private fun setPanelIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Writes value into the given state, in the same way setPanelIndex does.
 */
private fun setPanelMagic(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * The modulo in runLotteryAnimation uses this count, so the highlight wraps within indices 0..7.
 * These match the eight prize cells LotteryGrid reads.
 */
private const val LOTTERY_DISPLAY_ITEM_COUNT = 8
