package com.sh.mdmine.ui.page

import androidx.compose.foundation.ScrollState

import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

/** Scrolls the tab row in proportion to the selected category's index. */
suspend fun scrollTabToSelected(
    vm: KnapsackPropListViewModel, tabScrollState: ScrollState
) {
    // indexOf yields -1 when selectedCategoryString is not in subCategoryStringArray, which gives
    // a negative offset and leaves the row at its start.
    val index = vm.viewStates.subCategoryStringArray.indexOf(
        vm.viewStates.selectedCategoryString
    )
    val lastIndex = (vm.viewStates.subCategoryStringArray.size - 1).coerceAtLeast(1)
    tabScrollState.animateScrollTo((tabScrollState.maxValue.toLong() * index / lastIndex).toInt())
}
