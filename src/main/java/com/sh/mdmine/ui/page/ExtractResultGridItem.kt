/*
 * Renders one reward cell of a lazy grid and wires up its press gestures. Each cell writes its
 * on-screen position into the shared screenPositions map under its own index. The press detector
 * is handed a lookup into that map, so it can report where the cell sits. It calls back with the
 * item and an offset, or with null and Offset.Zero.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import com.sh.bridge.ktx.detectScreenPressGestures
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.mdmine.ui.component.ExtractResultItem

@Composable
internal fun LazyGridItemScope.ExtractResultGridItem(
    index: Int,
    items: List<TreasureRewardItem>,
    screenPositions: MutableMap<Int, Offset>,
    onPressCallback: (TreasureRewardItem?, Offset) -> Unit
) {
    // The index must lie within items, or this lookup throws.
    val item = items[index]
    // Missing fields fall back to points "0", level 0, and an empty image and name, while isNew
    // and owned count only when explicitly true.
    ExtractResultItem(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned {
                // This runs again whenever the cell's global position changes, so the map keeps
                // the latest spot after scrolling.
                screenPositions[index] = it.positionOnScreen()
            }
            .pointerInput(item) {
                // Press reports the item, release clears it; only non-empty items react.
                detectScreenPressGestures(
                    { screenPositions[index] },
                    { onPressCallback(item, it) },
                    { onPressCallback(null, Offset.Zero) },
                    { item.isEmpty().not() }
                )
            },
        item.isNew == true,
        item.owned == true,
        item.compensationPoints ?: "0",
        item.rewardLevel ?: 0,
        item.itemImg ?: "",
        item.itemName ?: "",
        oneItem = false

    )
}
