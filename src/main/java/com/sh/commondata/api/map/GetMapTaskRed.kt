package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

/** 获取地图任务红点数 */
suspend fun getMapTaskRed(mapId: String): ApiResponse<Int> = MapNetApi.ready.getMapTaskRed(mapId)
