package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

/**
 * 测试保留地图
 */
suspend fun testReserve(
    mapId: String): ApiResponse<Any> =
    MapNetApi.ready.testReserve(mapId)
