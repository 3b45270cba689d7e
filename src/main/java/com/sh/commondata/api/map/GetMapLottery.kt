package com.sh.commondata.api.map

/** 获取地图抽奖信息 */
suspend fun getMapLottery(mapId: String) = MapNetApi.ready.getMapLottery(mapId)
