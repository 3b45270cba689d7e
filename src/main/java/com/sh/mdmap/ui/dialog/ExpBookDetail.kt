package com.sh.mdmap.ui.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.sh.commondata.api.map.bean.MapEXPBookInfo

/**
 * Shows the detail popup of [book] at [offset]: the offset is stored first, so the popup never
 * appears at a stale position.
 */
fun showExpBookDetail(
    tapOffset: MutableState<Offset?>,
    showRewardDetail: MutableState<MapEXPBookInfo?>,
    book: MapEXPBookInfo,
    offset: Offset
) {
    tapOffset.value = offset
    showRewardDetail.value = book
}

/**
 * Hides the detail popup and forgets its position.
 */
fun hideExpBookDetail(
    tapOffset: MutableState<Offset?>,
    showRewardDetail: MutableState<MapEXPBookInfo?>
) {
    showRewardDetail.value = null
    tapOffset.value = null
}
