/*
 * Provides the singleton HomeMapItemEntry implementation that draws a map item with this module's
 * MapItem composable. HomeMapItemModule binds it, so code that injects the bridge interface gets
 * this class.
 */
package com.sh.mdmain.di.mapitem

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.hilt.modules.HomeMapItemEntry
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.mdmain.ui.widget.MapItem

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HomeMapItemEntryImpl @Inject constructor(
) : HomeMapItemEntry {
    @Composable
    override fun CreateCompose(navHostController: NavHostController) {
    }

    @Composable
    override fun GetMapItem(
        navController: NavHostController,
        map: MapInfo,
        pageType: MapItemPageType
    ) {
        // Forwards the controller, map and page type to MapItem unchanged.
        MapItem(navController = navController, map = map, pageType = pageType)
    }
}
