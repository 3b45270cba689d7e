package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

/**
 * 地图分享成功
 * @param mapId 地图ID
 * @return ApiResponse<Any>
 */
suspend fun mapShareSuccess(mapId: String): ApiResponse<Any> = MapNetApi.ready.mapShareSuccess(mapId)
