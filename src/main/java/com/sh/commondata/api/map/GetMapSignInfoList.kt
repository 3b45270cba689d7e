/*
 * Fetches a map's sign-in info list by map id and returns MapNetApi.ready's response as is.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.SignInfo
import com.sh.network.entity.ApiResponse

/** 获取签到信息列表 */
suspend fun getMapSignInfoList(
    mapId: String
): ApiResponse<List<SignInfo>> {
    return MapNetApi.ready.getMapSignInfoList(mapId)
}
