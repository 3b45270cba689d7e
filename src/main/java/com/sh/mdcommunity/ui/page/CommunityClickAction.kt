package com.sh.mdcommunity.ui.page

import androidx.navigation.NavHostController

import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel

internal class CommunityClickAction(
    private val vm: MyCommunityViewModel,
    private val navHostController: NavHostController,
    private val community: CommunityInfo
) : () -> Unit {
    /**
     * Edit mode takes priority over select mode. A null mapId still navigates, with an empty id in
     * the route.
     */
    override fun invoke() {
        if (vm.viewStates.isEdit) {
            // Clicks are ignored while the list is being edited
        } else if (vm.isSelect) {
            // Set the result before popping, since afterwards previousBackStackEntry no longer
            // points at the caller.
            navHostController.previousBackStackEntry?.savedStateHandle?.set(
                "data",
                community
            )
            navHostController.popBackStack()
        } else {
            navHostController.navigate(
                CreateRouteUtils.mapDetail(community.mapId ?: "", MapDetailIndex.COMMUNITY)
            )
        }
    }
}

/**
 * A click on a row of my communities: ignored while editing, picks the community in select mode,
 * else opens the map's community tab.
 */
internal fun MyCommunityItemClick(
    vm: MyCommunityViewModel,
    navHostController: NavHostController,
    community: CommunityInfo
) = CommunityClickAction(vm, navHostController, community).invoke()
