/*
 * Fetches the details of one map gift pack, passing packId to MineNetApi.ready as given.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.MapGiftPack
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 地图礼包详情
 */
suspend fun MineRepository.getGiftPackDetail(packId: String): ApiResponse<MapGiftPack> {
    return MineNetApi.ready.getGiftPackDetail(packId)
}
