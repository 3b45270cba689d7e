/*
 * Turns a click into a FollowCommunity intent on the view model, carrying the row's index and the
 * community's id.
 */
package com.sh.mdcommunity.ui.page

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.MyCommunityIntent
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel

private class FollowCommunityAction(
    private val vm: MyCommunityViewModel,
    private val index: Int,
    private val community: CommunityInfo
) : () -> Unit {
    override fun invoke() {
        // A null id still dispatches, as an empty string.
        vm.dispatch(
            MyCommunityIntent.FollowCommunity(index, community.communityId ?: "")
        )
    }
}
