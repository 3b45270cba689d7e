/*
 * Box-tap callback that dispatches ChangeBox(index) only when index differs from currentBoxIndex,
 * so tapping the current box does nothing.
 */
package com.sh.mdmine.ui.page.h

import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

private class TreasureBoxSelectClick(
    private val vm: MapTreasureBoxViewModel,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        if (vm.viewStates.currentBoxIndex != index)
            vm.dispatch(MapTreasureBoxIntent.ChangeBox(index))
    }

}
