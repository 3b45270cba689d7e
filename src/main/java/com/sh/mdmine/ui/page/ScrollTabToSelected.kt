package com.sh.mdmine.ui.page

import androidx.compose.foundation.ScrollState

import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

/** Scrolls the tab row to the index of the selected category. */
suspend fun scrollTabToSelected(
    vm: KnapsackPropListViewModel, tabScrollState: ScrollState
) {
    // indexOf yields -1 when selectedCategoryString is not in subCategoryStringArray, and that
    // value is passed on unchanged.
    tabScrollState.animateScrollTo(
        vm.viewStates.subCategoryStringArray.indexOf(
            vm.viewStates.selectedCategoryString
        )
    )
}
