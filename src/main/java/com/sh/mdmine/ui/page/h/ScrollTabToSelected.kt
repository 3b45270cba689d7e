/*
 * Scrolls the tab row in proportion to the selected tab's position among all tabs.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.ScrollState

import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

/**
 * 滚动到已选的tab
 * @param vm KnapsackPropListViewModel
 * @param tabScrollState ScrollState
 */
private suspend fun scrollTabToSelected(
    vm: KnapsackPropListViewModel,
    tabScrollState: ScrollState
) {
    val selectedTab = vm.viewStates.selectedCategoryString
    val allTabs = vm.viewStates.subCategoryStringArray
    val index = allTabs.indexOf(selectedTab)
    // The floor of 1 avoids division by zero; e.g. maxValue 400 and tab 2 of 5 scroll to 400*2/4 =
    // 200.
    val lastIndex = (allTabs.size - 1).coerceAtLeast(1)
    // The product is taken in Long so it cannot overflow Int.
    tabScrollState.animateScrollTo((tabScrollState.maxValue.toLong() * index / lastIndex).toInt())
}
