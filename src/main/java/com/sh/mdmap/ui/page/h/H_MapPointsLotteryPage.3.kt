package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.text.VerticalMarqueeText
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmap.R
import com.sh.mdmap.ui.dialog.h.H_MapPointsLotteryResultDialog
import com.sh.mdmap.ui.page.lotteryTypeIconRes
import com.sh.mdmap.ui.page.runLotteryAnimation
import com.sh.mdmap.ui.page.toCostInfo
import com.sh.mdmap.viewmodel.MapPointsLotteryIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel
import com.sh.mdmap.viewmodel.getGridPrizes

// 抽奖面板：加载状态、广播栏、抽奖类型切换、奖品格子、抽奖按钮和结果弹窗
@Composable
private fun H_LotteryPanelContent(model: MapPointsLotteryViewModel) {
    val mViewState = model.viewStates

    // The spinner shows only on the first load. If data already exists during a reload, the
    // previous panel stays on screen.
    if (mViewState.loading && mViewState.currentData == null) {
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(), contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
        return
    }

    val data = mViewState.currentData ?: return
    // Nothing is drawn when there is no data or when status is anything other than "1".
    if (data.status != "1") {
        return
    }

    val isGlobalDrawing = mViewState.isDrawing
    val isRequesting = mViewState.isRequesting
    // While a draw animation runs or a request is in flight, type switching and both draw buttons
    // are disabled.
    val busy = isGlobalDrawing || isRequesting

    val costInfo = data.toCostInfo()
    val unlimitedDraw = costInfo.unlimited
    val remaining = costInfo.remaining
    val singleDisabled = costInfo.outOfOne
    val fiveDisabled = costInfo.outOfFive
    val balance = costInfo.balance
    val singleCost = costInfo.oneCost
    val fiveCost = costInfo.fiveCost
    val costIconRes = costInfo.costIconRes

    val prizeList = data.getGridPrizes()
    val currentDrawCount = mViewState.drawCount
    val winIndex = mViewState.winIndex
    val availableTypes = mViewState.availableTypes
    val showResultDialog = mViewState.showResultDialog
    val resultPrizes = mViewState.resultPrizes
    val broadcastTexts = mViewState.broadcastTexts

    // 高亮索引，初始为-1
    val animHighlightPosition = remember { mutableIntStateOf(-1) }

    // 中奖格子是否正在发光
    val winHighlightIndex = remember { mutableStateOf(false) }

    // 展示的魔力值，抽奖类型变化时按当前数据重置
    val animOffset = remember(data.lotteryType) {
        // Keyed on lotteryType, so switching types resets the shown value, while other
        // recompositions keep the animated value. A null magicValue shows 0, and decimals are
        // truncated: 12.7 shows 12.
        mutableIntStateOf((data.magicValue ?: 0.0).toInt())
    }

    // Only draw counts of 1 and 5 are mapped (1 to 2, 5 to 10). Any other count passes 0 to the
    // grid.
    val drawCountIndex = when (currentDrawCount) {
        1 -> 2
        5 -> 10
        else -> 0
    }

    // Keyed on isDrawing, so every flip of that flag cancels the running animation coroutine and
    // starts a new one. DrawLanded is dispatched only from the completion callback of
    // runLotteryAnimation.
    LaunchedEffect(model.viewStates.isDrawing) {
        runLotteryAnimation(
            model,
            data,
            animHighlightPosition,
            winHighlightIndex,
            animOffset
        ) {
            model.dispatch(MapPointsLotteryIntent.DrawLanded)
        }
    }

    // 内容
    Column(
        Modifier
            .fillMaxHeight()
            .padding(top = 21.dp, bottom = 7.dp)
            .paint(
                painter = painterResource(id = R.mipmap.h_bg_map_points_lottery_panel_turntable),
                contentScale = ContentScale.FillHeight
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // 广播内容
        if (broadcastTexts.isNotEmpty()) {
            Row(
                Modifier
                    .size(256.dp, 20.dp)
                    .background(Color(0xFF100E18), RoundedCornerShape(7.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HorizontalSpace(15.dp)
                ShImage(
                    resId = R.mipmap.icon_map_points_lottery_broadcast,
                    modifier = Modifier.size(13.dp),
                    contentScale = ContentScale.FillBounds
                )
                HorizontalSpace(14.dp)
                VerticalMarqueeText(
                    texts = broadcastTexts,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    style = TextStyle(color = Color(0xFFF8FCFD), fontSize = 10.sp),
                    contentAlignment = Alignment.CenterStart,
                    scrollDuration = 3000,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    onItemClick = {
                    }
                )
            }
        } else {
            // This keeps the 20dp height of the broadcast row, so the grid and buttons do not
            // shift when there are no broadcast texts.
            Box(Modifier.height(20.dp))
        }

        VerticalSpace(51.dp)

        if (availableTypes.isNotEmpty()) {
            // With exactly one type, a different background and larger icon sizes are used, and no
            // selected-state background is drawn.
            val single = availableTypes.size == 1
            Row(
                modifier = Modifier
                    .width(190.dp)
                    .height(30.dp)
                    .padding(horizontal = 3.dp)
                    .paint(
                        painterResource(if (single) R.mipmap.bg_map_points_lottrey_type_single else R.mipmap.h_bg_map_points_lottrey_type),
                        contentScale = ContentScale.FillBounds,
                    ),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                availableTypes.forEach { type ->
                    val isSelected = type == mViewState.selectedType
                    Box(
                        modifier = Modifier
                            .width(if (single) 70.dp else 85.dp)
                            .height(if (single) 26.dp else 24.dp)
                            .then(
                                if (!single && isSelected)
                                    Modifier.paint(
                                        painterResource(R.mipmap.h_bg_map_points_lottrey_type_bt),
                                        contentScale = ContentScale.FillBounds
                                    )
                                else Modifier
                            )
                            .shSingleNoRippleClickable(
                                disabled = busy,
                                onClick = { model.dispatch(MapPointsLotteryIntent.ChangeLotteryType(type)) }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        ShImage(
                            resId = lotteryTypeIconRes(single, type, isSelected),
                            modifier = Modifier.size(
                                width = if (single) 70.dp else 46.dp,
                                height = if (single) 26.dp else 12.dp
                            ),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }
        }


        // A null nextGuaranteed is passed as false.
        H_LotteryGrid(
            prizeList,
            animOffset.intValue,
            isGlobalDrawing,
            animHighlightPosition.intValue,
            winIndex,
            winHighlightIndex.value,
            data.nextGuaranteed == true,
            drawCountIndex,
        )

        VerticalSpace(3.dp)

        // 抽奖按钮
        Row(
            Modifier.width(187.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            H_DrawButtonGroup(
                "抽1次",
                R.mipmap.bg_map_points_lottery_one,
                costIconRes,
                "x${data.costValue ?: 0}",
                busy,
                remember(singleDisabled, model, balance, singleCost) {
                    {
                        // The daily-limit check runs before the balance check, so a user who is
                        // both out of draws and short of balance sees the toast, not the
                        // insufficient dialog. The remember keys rebuild this lambda whenever the
                        // flag, balance or cost changes, so the click never acts on stale values.
                        if (singleDisabled) {
                            model.dispatch(ShowToastIntent(ToastData.Info("今日次数已用完，请明日再来")))
                        } else if (balance < singleCost) {
                            model.dispatch(MapPointsLotteryIntent.OpenInsufficientDialog)
                        } else {
                            model.dispatch(MapPointsLotteryIntent.StartSingleDraw)
                        }
                    }
                }
            )

            H_DrawButtonGroup(
                "抽5次",
                R.mipmap.bg_map_points_lottery_five,
                costIconRes,
                "x${(data.costValue ?: 0) * 5}",
                busy,
                remember(fiveDisabled, model, balance, fiveCost) {
                    {
                        // The checks run in the same order as the single draw: daily limit first,
                        // then the balance against fiveCost.
                        if (fiveDisabled) {
                            model.dispatch(ShowToastIntent(ToastData.Info("今日次数已用完，请明日再来")))
                        } else if (balance < fiveCost) {
                            model.dispatch(MapPointsLotteryIntent.OpenInsufficientDialog)
                        } else {
                            model.dispatch(MapPointsLotteryIntent.StartFiveDraw)
                        }
                    }
                }
            )
        }

        VerticalSpace(2.dp)

        // The remaining count is hidden for unlimited draws.
        if (!unlimitedDraw) {
            Text(
                text = "今日剩余次数: $remaining",
                color = colorAEAEAE,
                fontSize = 10.sp,
            )
        }
    }

    // The dialog is composed outside the Column, so it does not take part in the panel layout.
    // Closing it dispatches CloseResultDialog, and the ViewModel state decides when it disappears.
    if (showResultDialog) {
        H_MapPointsLotteryResultDialog(
            mapRewards = resultPrizes,
            onClose = remember(model) {
                { model.dispatch(MapPointsLotteryIntent.CloseResultDialog) }
            }
        )
    }
}
