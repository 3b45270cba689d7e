/*
 * Fetches one map's detail by id from MapNetApi.ready and returns that response as is.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.game.bean.MapDetail
import com.sh.network.entity.ApiResponse

/** 获取地图详情 */
suspend fun getMapDetail(mapId: String): ApiResponse<MapDetail> {
    return MapNetApi.ready.getMapDetail(mapId)
}
