package com.sh.mdcommunity.ui.page

import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.CommunityDetailViewModel
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * One row of my communities: a reorderable card followed by its divider.
 */
@Composable
internal fun LazyItemScope.MyCommunityItem(
    index: Int,
    community: CommunityInfo,
    state: ReorderableLazyListState,
    vm: MyCommunityViewModel,
    navHostController: NavHostController,
    view: View
) {
    // The list is only read, at index, where community stands.
    @Suppress("UNCHECKED_CAST")
    MyCommunityItemsIndexedContent(
        vm.viewStates.myCommunities as MutableList<Any?>,
        state,
        vm,
        navHostController,
        view
    ).invoke(this, index)
}

/**
 * One followed community's icon in the detail page's top row; the selected one is drawn larger
 * and framed.
 */
@Composable
internal fun LazyItemScope.MyCommunityItem(
    index: Int,
    community: CommunityInfo,
    vm: CommunityDetailViewModel,
    switchCommunity: () -> Unit
) {
    CommunityDetailTopCoverItem(vm.viewStates.myCommunities ?: listOf(community), vm, switchCommunity)
        .invoke(this, index)
}
