/*
 * Contract for composing a single map item from a MapInfo bean and a MapItemPageType, alongside
 * the base page entry.
 */
package com.sh.bridge.hilt.modules

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.hilt.ModuleComposeEntry
import com.sh.commondata.api.common.bean.MapInfo

interface HomeMapItemEntry : ModuleComposeEntry {

    @Composable
    fun GetMapItem(navController: NavHostController, mapInfo: MapInfo, pageType: MapItemPageType)
}
