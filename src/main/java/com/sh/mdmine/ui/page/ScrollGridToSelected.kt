package com.sh.mdmine.ui.page

import androidx.compose.foundation.lazy.grid.LazyGridState

import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

/** Scrolls the grid to the selected prop, if it is in the list. */
suspend fun scrollGridToSelected(
    vm: KnapsackPropListViewModel, gridState: LazyGridState
) {
    // A null propList yields 0, scrolling to the first item; indexOf yields -1 when selectedProd
    // is absent.
    val idx = vm.viewStates.propList?.indexOf(vm.viewStates.selectedProd) ?: 0
    // Skips the -1 case so no scroll happens for a prop missing from the list.
    if (idx >= 0) {
        gridState.animateScrollToItem(idx)
    }
}
