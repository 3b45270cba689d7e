package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mwgame.bean.MapDetailDiamond
import com.sh.mwgame.consts.MapDiamond

/**
 * Row of map feature tiles for one map; mapId and mapName are passed into the routes the tiles
 * open.
 */
@Composable
private fun ActiveAndNotice(
    navHostController: NavHostController = rememberNavController(),
    mapId: String? = null,
    mapName: String? = null,
    diamonds: List<MapDetailDiamond>? = null,
    showTaskRed: Boolean = false,
    onSign: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // With null diamonds the row stays empty. Each diamond becomes one 40dp tile, spread edge
        // to edge by SpaceBetween.
        diamonds?.let {
            // Only a TASK tile can show the red dot, and showTaskRed drives it; every other type
            // always gets false.
            it.forEach { diamond ->
                ActiveAndNoticeItem(
                    diamond.name,
                    modifier = Modifier.width(40.dp),
                    showRed = if (diamond.type == MapDiamond.TASK) showTaskRed else false,
                    icon = diamond.icon,
                    clickable = diamond.clickable, onClick = {
                        when (diamond.type) {
                            // Every branch checks clickable again: a non-clickable entry posts an
                            // info toast on the Base.ShowToast event instead of acting. A type
                            // with no branch here does nothing on click.
                            MapDiamond.SIGN -> if (diamond.clickable) {
                                // Signing is left to the caller.
                                onSign.invoke()
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图签到"))
                            }

                            MapDiamond.TASK -> {

                                if (diamond.clickable) {
                                    navHostController.navigate(CreateRouteUtils.mapTask(mapId, mapName))
                                } else {
                                    postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图任务"))
                                }
                            }

                            MapDiamond.TREASURE_CHEST -> {

                                if (diamond.clickable) {
                                    // mapId is sent as an id query parameter, so a null mapId is
                                    // written as the text null.
                                    navHostController.navigate(
                                        "${CreateRouteUtils.mapTreasureBox()}?id=$mapId"
                                    )
                                } else {
                                    postEventValue("Base.ShowToast", ToastData.Info("当前未开放宝箱活动"))

                                }

                            }

                            MapDiamond.MALL -> {


                                if (diamond.clickable) {
                                    // Only the store route goes through navigateWithIntercept. A
                                    // null mapId becomes an empty string here and for the lottery.
                                    navHostController.navigateWithIntercept(
                                        CreateRouteUtils.mapStore(
                                            mapId ?: ""
                                        )
                                    )



                                } else {
                                    postEventValue(
                                        "Base.ShowToast",
                                        ToastData.Info("当前未开放地图商店")
                                    )
                                }
                            }

                            MapDiamond.POINTS_LOTTERY -> {


                                if (diamond.clickable) {
                                    navHostController.navigate(
                                        CreateRouteUtils.mapPointsLottery(mapId ?: "", mapName)
                                    )
                                } else {
                                    postEventValue(
                                        "Base.ShowToast",
                                        ToastData.Info("当前未开放抽奖活动")
                                    )
                                }
                            }
                        }
                    })
            }
        }

    }
}
