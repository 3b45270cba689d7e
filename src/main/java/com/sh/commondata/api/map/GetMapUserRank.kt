package com.sh.commondata.api.map

/** 获取地图用户等级信息 */
suspend fun getMapUserRank(mapId: String) = MapNetApi.ready.getMapUserRank(mapId)
