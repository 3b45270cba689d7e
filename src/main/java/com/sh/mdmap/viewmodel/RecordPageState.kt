/*
 * Paged lottery record list with its current page and whether more pages follow.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.map.bean.MapLotteryRecordData

data class RecordPageState(
    val list: List<MapLotteryRecordData> = emptyList(),
    val current: Int = 0, // 当前页数
    val hasNext: Boolean = false
)
