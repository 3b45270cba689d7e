/*
 * Fetches a map's task groups by map id and type and returns MapNetApi.ready's response as is.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.network.entity.ApiResponse

/** 获取地图任务列表 */
suspend fun getMapTaskList(mapId: String, type: String): ApiResponse<List<TaskGroup>> {
    return MapNetApi.ready.getMapTaskList(mapId, type)
}
