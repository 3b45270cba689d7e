/*
 * Fetches the gift packs of one map; mapId is passed on as given and the response is returned
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.MapGiftPack
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 地图礼包列表
 */
suspend fun MineRepository.getGiftPackList(mapId: String): ApiResponse<List<MapGiftPack>> {
    return MineNetApi.ready.getGiftPackList(mapId)
}
