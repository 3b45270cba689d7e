package com.sh.mdmap.ui.page

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.sh.commondata.api.map.bean.MapLotteryData
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.LotteryType
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

// This file holds part of the MapPointsLotteryPage top-level declarations: the cost
// summary conversion, the animated run of the lottery wheel, and small state setters
// used by the lottery panel.

fun MapLotteryData.toCostInfo(): MapLotteryCostInfo {
    val remaining = remainingCount
    val cost = (costValue ?: 0).toLong()
    return MapLotteryCostInfo(
        loading = remaining == null,
        remainingCount = remaining ?: 0,
        denied = remaining != null && remaining <= 0,
        warning = remaining != null && remaining < 5,
        balanceValue = balance ?: 0L,
        oneCost = cost,
        tenCost = cost * 5L,
        backgroundRes = if (lotteryType == LotteryType.POINTS.code) {
            R.mipmap.bg_map_points_lottery_integral
        } else {
            R.mipmap.bg_map_points_lottery_gold
        },
    )
}

suspend fun runLotteryAnimation(
    vm: MapPointsLotteryViewModel,
    data: MapLotteryData,
    highlightIndex: MutableIntState,
    winGlow: MutableState<Boolean>,
    displayMagic: MutableIntState,
    onLanded: () -> Unit,
) {
    // When no draw is running, clear the highlight and glow.
    if (!vm.viewStates.isDrawing) {
        highlightIndex.intValue = -1
        winGlow.value = false
        return
    }
    // coroutineScope returns only after trackMagicValue finishes too, so the glow waits for it.
    coroutineScope {
        launch { trackMagicValue(vm, displayMagic) }
        val winIndex = vm.viewStates.winIndex
        // 24 is three full laps of the 8 items, so the loop stops one cell before winIndex. For
        // winIndex 2 that is 26 steps, the last showing cell 1.
        val totalSteps = 24 + winIndex
        for (step in 1..totalSteps) {
            highlightIndex.intValue = (step - 1) % LOTTERY_DISPLAY_ITEM_COUNT
            val n = step / totalSteps.toFloat()
            // Parabolic curve: slow at start and end, fastest in the middle of the spin
            val curve = 4f * n * (1f - n)
            // The curve runs from 0 to 1, so each delay falls between 70 ms at mid-spin and 380 ms
            // at either end.
            val delayTime = (310f * (1f - curve) + 70f).toLong()
            delay(delayTime.milliseconds)
        }
        highlightIndex.intValue = winIndex
    }
    winGlow.value = true
    delay(900.milliseconds)
    // The final value shows only after the 900 ms glow.
    displayMagic.intValue = (data.magicValue ?: 0.0).toInt()
    onLanded()
}

private fun setPanelIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setPanelMagic(state: MutableIntState, value: Int) {
    state.intValue = value
}

private const val LOTTERY_DISPLAY_ITEM_COUNT = 8
