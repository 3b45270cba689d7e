/*
 * Navigates to the map detail route for the clicked map. A null mapId reaches
 * CreateRouteUtils.mapDetail as an empty string.
 */
package com.sh.mdmap.ui.page

import androidx.navigation.NavHostController
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.map.bean.GameTagGroupMapInfo

class MapDetailNavigation(
    private val navHostController: NavHostController,
) : (GameTagGroupMapInfo) -> Unit {
    override fun invoke(mapInfo: GameTagGroupMapInfo) {
        navHostController.navigate(
            CreateRouteUtils.mapDetail(mapInfo.mapId.orEmpty()),
        )
    }
}
