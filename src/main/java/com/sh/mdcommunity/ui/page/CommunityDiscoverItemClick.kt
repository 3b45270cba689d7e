/*
 * Navigates to the map detail route for the community's mapId, opened on the COMMUNITY index; a
 * null mapId is passed as an empty string.
 */
package com.sh.mdcommunity.ui.page

import androidx.navigation.NavHostController
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.common.bean.CommunityInfo

internal class CommunityDiscoverItemClick(
    private val navHostController: NavHostController,
    private val info: CommunityInfo
) : () -> Unit {
    override fun invoke() {
        navHostController.navigate(
            CreateRouteUtils.mapDetail(
                mapId = info.mapId ?: "",
                index = MapDetailIndex.COMMUNITY
            )
        )
    }
}
