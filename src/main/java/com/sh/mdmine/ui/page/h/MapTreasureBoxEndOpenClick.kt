/*
 * Click callback object that dispatches EndOpenBox to the treasure-box view model each time it is
 * invoked.
 */
package com.sh.mdmine.ui.page.h

import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

private class MapTreasureBoxEndOpenClick(
    private val vm: MapTreasureBoxViewModel
) : () -> Unit {
    override fun invoke() {
        vm.dispatch(MapTreasureBoxIntent.EndOpenBox)
    }
}
