package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.mwgame.bean.MapDetailDiamond
import com.sh.mwgame.consts.MapDiamond
import com.sh.mwgame.ui.component.ModuleTitle

/**
 * 福利活动卡片：按地图配置的入口逐个展示，
 * 根据入口类型与是否可点击，跳转对应页面或提示未开放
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
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 17.dp, topEnd = 17.dp))
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(vertical = 12.dp)
    ) {
        ModuleTitle(Modifier.padding(start = 16.dp), "福利活动")
        VerticalSpace(10.dp)
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // If diamonds is null, only the title and an empty row are drawn. Each item is
            // weighted 1f, so all entries share the row width equally after the 24dp gaps.
            diamonds?.forEach { diamond ->
                ActiveAndNoticeItem(
                    diamond.name,
                    Modifier.weight(1f),
                    // 任务红点只显示在任务入口上
                    if (diamond.type == MapDiamond.TASK) showTaskRed else false,
                    diamond.icon,
                    diamond.clickable,
                ) {
                    // Types other than these five do nothing when tapped, because this `when` has
                    // no else branch.
                    when (diamond.type) {
                        MapDiamond.SIGN -> {
                            // An entry that is not clickable is still shown and still takes taps.
                            // Each type then posts its own "not open yet" toast instead of
                            // navigating.
                            if (diamond.clickable) {
                                onSign()
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图签到"))
                            }
                        }

                        MapDiamond.TASK -> {
                            if (diamond.clickable) {
                                navHostController.navigate("/map/MapTask?id=$mapId&name=$mapName")
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图任务"))
                            }
                        }

                        MapDiamond.TREASURE_CHEST -> {
                            if (diamond.clickable) {
                                // The token is read when the tap happens, so a login or logout
                                // made while this card is on screen is honoured. An empty token
                                // counts as logged out.
                                val token by SPreference(CommonSPKeys.TOKEN.key, "")
                                // 未登录时先拉起登录
                                if (token.isEmpty()) {
                                    postEventValue("Base.Login", true)
                                } else {
                                    navHostController.navigate(CreateRouteUtils.mapTreasureBox() + "?id=$mapId")
                                }
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放宝箱活动"))
                            }
                        }

                        MapDiamond.MALL -> {
                            if (diamond.clickable) {
                                // A null mapId becomes an empty string here. The mall is the only
                                // entry routed through navigateWithIntercept rather than plain
                                // navigate.
                                navHostController.navigateWithIntercept(CreateRouteUtils.mapStore(mapId ?: ""))
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图商店"))
                            }
                        }

                        MapDiamond.POINTS_LOTTERY -> {
                            if (diamond.clickable) {
                                navHostController.navigate(
                                    CreateRouteUtils.mapPointsLottery(mapId ?: "", mapName)
                                )
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放抽奖活动"))
                            }
                        }
                    }
                }
            }
        }
    }
}
