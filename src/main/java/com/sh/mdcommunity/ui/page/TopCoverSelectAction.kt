package com.sh.mdcommunity.ui.page

import com.sh.mdcommunity.viewmodel.CommunityDetailIntent
import com.sh.mdcommunity.viewmodel.CommunityDetailViewModel

private class TopCoverSelectAction(
    private val switchCommunity: () -> Unit,
    private val vm: CommunityDetailViewModel,
    private val index: Int
): () -> Unit {
    /**
     * switchCommunity runs first, then the captured index is dispatched as the selection.
     */
    override fun invoke() {
        switchCommunity()
        vm.dispatch(CommunityDetailIntent.SelectCommunity(index))
    }
}

/**
 * The click of a community icon in the detail page's top row: switch, then select that index.
 */
internal fun CommunityDetailTopCoverClick(
    vm: CommunityDetailViewModel,
    index: Int,
    switchCommunity: () -> Unit
): () -> Unit = TopCoverSelectAction(switchCommunity, vm, index)
