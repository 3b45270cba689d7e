/*
 * Used as a click callback, it switches to the box at index and dispatches ChangeBox only when
 * that box isn't already the current one.
 */
package com.sh.mdmine.ui.page

import com.sh.mdmine.viewmodel.MapTreasureBoxIntent
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel

internal class ChangeBoxAction(private val viewModel: MapTreasureBoxViewModel, private val index: Int) : () -> Unit {
    override fun invoke() {
        if (viewModel.viewStates.currentBoxIndex != index) {
            viewModel.dispatch(MapTreasureBoxIntent.ChangeBox(index))
        }
    }
}
