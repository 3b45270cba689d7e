/*
 * Turns a click into a TopAction intent that toggles the community's top flag at its row index.
 */
package com.sh.mdcommunity.ui.page

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.MyCommunityIntent
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel

private class TopToggleAction(
    private val vm: MyCommunityViewModel,
    private val community: CommunityInfo,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // The requested state is the inverse of the held community's isTop.
        vm.dispatch(MyCommunityIntent.TopAction(!community.isTop, index))
    }
}
