/*
 * A tap callback that records where the press happened and selects an item for the detail view.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

import com.sh.commondata.api.mine.bean.TreasureRewardItem

/**
 * Stores the tap position and shows the detail of the latest item.
 */
class TapHandler(
    private val tapOffsetDelegate: MutableState<Offset>,
    private val latestItemDelegate: State<TreasureRewardItem>,
    private val showRewardDetailDelegate: MutableState<TreasureRewardItem?>
) : Function1<Offset, Unit> {
    /**
     * Each tap overwrites both values, so only the most recent tap is kept.
     */
    override fun invoke(pos: Offset) {
        tapOffsetDelegate.value = pos
        // 需要动态get当前最新的item值不能在这里上下文直接取
        showRewardDetailDelegate.value = latestItemDelegate.value
    }
}
