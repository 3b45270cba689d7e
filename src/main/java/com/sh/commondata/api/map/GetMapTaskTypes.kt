package com.sh.commondata.api.map

/** 获取地图任务类型 */
suspend fun getMapTaskTypes(mapId: String) = MapNetApi.ready.getMapTaskTypes(mapId)
