package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.TreasureChest
import com.sh.network.entity.ApiResponse

/**
 * 获取宝箱地图位置信息
 */
suspend fun getTreasureMapList(mapId: String): ApiResponse<List<TreasureChest>> =
    MineNetApi.ready.getTreasureMapList(mapId)
