/*
 * Animates the grid to the view model's selected prop, located by its position in the prop list.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

/**
 * 滚动grid到已选的道具
 */
private suspend fun scrollGridToSelectedProd(
    vm: KnapsackPropListViewModel,
    gridState: LazyGridState
) {
    val selectedProduct = vm.viewStates.selectedProd
    val propList = vm.viewStates.propList
    // A null list scrolls to item 0, while a prop missing from the list (-1) is skipped.
    val index = propList?.indexOf(selectedProduct) ?: 0
    if (index >= 0) {
        gridState.animateScrollToItem(index)
    }
}
