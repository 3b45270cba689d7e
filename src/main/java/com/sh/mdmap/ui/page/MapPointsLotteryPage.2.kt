package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmap.R
import com.sh.mdmap.ui.dialog.MapPointsLotteryResultDialog
import com.sh.mdmap.viewmodel.MapPointsLotteryIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel
import com.sh.mdmap.viewmodel.getGridPrizes

// Lottery panel: turntable background, type selector, prize grid, points and
// remaining count, draw buttons and the result dialog.
@Composable
fun LotteryPanel(vm: MapPointsLotteryViewModel) {
    // Only status "1" renders the panel; any other status with data present renders nothing at
    // all.
    val data = vm.viewStates.currentData
    if (data != null && data.status != "1") return

    // With no data yet, only the turntable background is drawn, plus a spinner while loading is
    // true.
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

    val showModal = vm.viewStates.isDrawing
    // buttonBusy is true while drawing or while a request is in flight; it is the value passed as
    // enabled to the type tabs and both draw buttons.
    val buttonBusy = showModal || vm.viewStates.isRequesting
    val cost = data.toCostInfo()
    val unlimited = cost.unlimited
    val usedToday = cost.remaining
    val outOfTimesSingle = cost.outOfOne
    val outOfTimesFive = cost.outOfFive
    val lotteryPoints = cost.balance
    val singleLotteryPoints = cost.oneCost
    val fiveLotteryPoints = cost.fiveCost
    val costIconRes = cost.costIconRes
    val prizes = data.getGridPrizes()
    val drawCount = vm.viewStates.drawCount
    // LotteryGrid receives this mapped value rather than the raw count: drawCount 1 gives 2, 5
    // gives 10, and anything else gives 0.
    val mode = when (drawCount) { 1 -> 2; 5 -> 10; else -> 0 }

    /*抽奖动画状态 */
    val highlightIndex = remember { mutableIntStateOf(-1) }
    // highlightIndex starts at -1 and winGlow at false. Both are remembered without keys, so they
    // keep their values across type changes.
    val winGlow = remember { mutableStateOf(false) }

    /* 转盘中心魔法值 */
    val displayMagic = remember(data.lotteryType) {
        // Keyed on lotteryType, so switching type resets the centre value to the new data's
        // magicValue. Null counts as 0 and the double is truncated, e.g. 12.7 becomes 12.
        mutableIntStateOf((data.magicValue ?: 0.0).toInt())
    }

    /* 抽奖动画：跑马灯结束后通知vm开始结算*/
    LaunchedEffect(vm.viewStates.isDrawing) {
        // LaunchedEffect is keyed on isDrawing, so each flip of the flag cancels any running
        // animation and relaunches this block. DrawLanded is sent only from the completion
        // callback.
        runLotteryAnimation(vm, data, highlightIndex, winGlow, displayMagic) {
            vm.dispatch(MapPointsLotteryIntent.DrawLanded)
        }
    }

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
                // With exactly one type, the row uses the single background and no selected
                // highlight, and the icon grows from 68x17 to 91x34.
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
                                .shSingleNoRippleClickable(enabled = buttonBusy) {
                                    // Tapping the type that is already selected still dispatches
                                    // SelectType.
                                    vm.dispatch(MapPointsLotteryIntent.SelectType(type))
                                },
                            contentAlignment = Alignment.Center
                        ) {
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
            VerticalSpace(5.dp)
            /* 抽奖奖品栏 */
            LotteryGrid(
                prizes = prizes,
                magicValue = displayMagic.intValue,
                drawing = showModal,
                highlightIndex = highlightIndex.intValue,
                winIndex = vm.viewStates.winIndex,
                winGlow = winGlow.value,
                nextGuaranteed = data.nextGuaranteed == true,
                drawCount = mode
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
                    Text("$lotteryPoints", fontSize = 11.sp, color = Color.White)
                }
                // The remaining-count label is hidden when unlimited. usedToday holds
                // cost.remaining.
                if (!unlimited) Text(
                    "今日剩余次数: $usedToday",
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
                // The label cost comes from data.costValue, with null shown as 0, while the
                // affordability checks below use cost.oneCost and cost.fiveCost. With costValue 20
                // the labels read "x20" and "x100".
                DrawButtonGroup(
                    title = "抽1次",
                    iconRes = R.mipmap.bg_map_points_lottery_one,
                    costIconRes = costIconRes,
                    cost = "x${data.costValue ?: 0}",
                    enabled = buttonBusy,
                    onClick = remember(outOfTimesSingle, vm, lotteryPoints, singleLotteryPoints) {
                        {
                            // The checks run in order: out of times shows a toast, then too few
                            // points opens the insufficient dialog, and only then does the draw
                            // start. A user out of times never sees the insufficient dialog.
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
                DrawButtonGroup(
                    title = "抽5次",
                    iconRes = R.mipmap.bg_map_points_lottery_five,
                    costIconRes = costIconRes,
                    cost = "x${(data.costValue ?: 0) * 5}",
                    enabled = buttonBusy,
                    onClick = remember(
                        outOfTimesFive,
                        vm,
                        lotteryPoints,
                        fiveLotteryPoints
                    ) {
                        {
                            // Same order as the single draw, checked against the five-draw limit
                            // and fiveLotteryPoints.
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
        // The dialog is emitted after the panel Column, so it is drawn over the panel. onDismiss
        // is remembered on vm, so the same lambda instance survives recompositions.
        MapPointsLotteryResultDialog(
            prizes = vm.viewStates.resultPrizes,
            onDismiss = remember(vm) {
                { vm.dispatch(MapPointsLotteryIntent.CloseResultDialog) }
            }
        )
    }
}
