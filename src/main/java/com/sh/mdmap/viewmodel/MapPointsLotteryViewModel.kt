package com.sh.mdmap.viewmodel

import com.sh.commondata.api.map.bean.MapLotteryData
import com.sh.commondata.api.map.bean.MapLotteryPrize

private const val MAP_LOTTERY_RECORD_PAGE_SIZE = 10  // 抽奖记录弹窗每页条数
private const val GRID_CELL_COUNT = 8               // 抽奖格子数

/**
 * 把抽奖数据补足为 [GRID_CELL_COUNT] 格。
 * 按 prize.sort 升序；不足的格子用空奖品填充。
 */
val MapLotteryData.gridPrizes: List<MapLotteryPrize>
    get() {
        // Null sort ranks last; equal sorts keep their list order.
        val sorted = (prizes ?: emptyList()).sortedBy { it.sort ?: Int.MAX_VALUE }
        // Prizes beyond 8 are dropped; 5 prizes yield 3 empty cells.
        return List(GRID_CELL_COUNT) { sorted.getOrNull(it) ?: MapLotteryPrize() }
    }
