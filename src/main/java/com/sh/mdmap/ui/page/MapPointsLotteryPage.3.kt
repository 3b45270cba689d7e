package com.sh.mdmap.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.sh.commondata.api.map.bean.MapLotteryPrize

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
            // prizes needs at least eight entries, because indices 0 to 7 are all read and a
            // shorter list throws IndexOutOfBoundsException. A cell highlights only while
            // isDrawing and glows only while winGlow.
            LotteryCell(prizes[0], isDrawing && highlightIndex == 0, winGlow && winIndex == 0)
            LotteryCell(prizes[1], isDrawing && highlightIndex == 1, winGlow && winIndex == 1)
            LotteryCell(prizes[2], isDrawing && highlightIndex == 2, winGlow && winIndex == 2)
        }
        // 中排：7, 魔法(col 1), 3
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Top) {
            LotteryCell(prizes[7], isDrawing && highlightIndex == 7, winGlow && winIndex == 7)
            // No index maps to the centre cell, so it can never highlight or glow.
            LotteryMagicCell(displayMagic, nextGuaranteed, magicBoost)
            LotteryCell(prizes[3], isDrawing && highlightIndex == 3, winGlow && winIndex == 3)
        }
        // 下排：6,5,4（靠左）
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The bottom row is reversed (6,5,4) so that stepping highlightIndex from 0 to 7 walks
            // the ring clockwise: top row, right cell 3, bottom row, left cell 7.
            LotteryCell(prizes[6], isDrawing && highlightIndex == 6, winGlow && winIndex == 6)
            LotteryCell(prizes[5], isDrawing && highlightIndex == 5, winGlow && winIndex == 5)
            LotteryCell(prizes[4], isDrawing && highlightIndex == 4, winGlow && winIndex == 4)
        }
    }
}
