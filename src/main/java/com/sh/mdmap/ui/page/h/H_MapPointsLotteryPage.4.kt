package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.sh.commondata.api.map.bean.MapLotteryPrize
import com.sh.mdmap.viewmodel.LotteryType
import com.sh.mdmap.viewmodel.MapPointsLotteryIntent
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel

// State accessors used by H_LotteryPanelContent.
private fun readIntState(state: MutableIntState): Int = state.intValue

private fun readBoolState(state: MutableState<Boolean>): Boolean = state.value

private fun writeBoolState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readSecondIntState(state: MutableIntState): Int = state.intValue

private fun selectLotteryType(model: MapPointsLotteryViewModel, type: LotteryType) {
    model.dispatch(MapPointsLotteryIntent.SelectType(type))
}

// 3x3 grid: prizes 0..7 run clockwise around the magic cell in the centre.
@Composable
private fun H_LotteryGrid(
    prizes: List<MapLotteryPrize>,
    displayMagic: Int,
    isDrawing: Boolean,
    highlightIndex: Int,
    winIndex: Int,
    winGlow: Boolean,
    nextGuaranteed: Boolean,
    magicBoost: Int = 0,
) {
    // prizes must hold at least eight entries, since indexes 0 to 7 are read directly and a
    // shorter list throws IndexOutOfBoundsException.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Highlight shows only while isDrawing, glow only while winGlow; an index outside 0..7
            // lights no cell.
            H_LotteryCell(prizes[0], isDrawing && highlightIndex == 0, winGlow && winIndex == 0)
            H_LotteryCell(prizes[1], isDrawing && highlightIndex == 1, winGlow && winIndex == 1)
            H_LotteryCell(prizes[2], isDrawing && highlightIndex == 2, winGlow && winIndex == 2)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Index 7 on the left and 3 on the right join the top and bottom rows into one ring.
            H_LotteryCell(prizes[7], isDrawing && highlightIndex == 7, winGlow && winIndex == 7)
            H_LotteryMagicCell(displayMagic, nextGuaranteed, magicBoost)
            H_LotteryCell(prizes[3], isDrawing && highlightIndex == 3, winGlow && winIndex == 3)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The bottom row runs 6, 5, 4 so that stepping highlightIndex from 0 to 7 moves
            // clockwise around the ring.
            H_LotteryCell(prizes[6], isDrawing && highlightIndex == 6, winGlow && winIndex == 6)
            H_LotteryCell(prizes[5], isDrawing && highlightIndex == 5, winGlow && winIndex == 5)
            H_LotteryCell(prizes[4], isDrawing && highlightIndex == 4, winGlow && winIndex == 4)
        }
    }
}
