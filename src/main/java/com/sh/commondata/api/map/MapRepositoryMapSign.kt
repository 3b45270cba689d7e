package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.TaskReward
import com.sh.network.entity.ApiResponse

/**
 * 地图签到
 * @param mapId 地图ID
 * @return ApiResponse<List<TaskReward>>
 */
suspend fun mapSign(mapId: String): ApiResponse<List<TaskReward>> = MapNetApi.ready.mapSign(mapId)
