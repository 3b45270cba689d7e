/*
 * Fetches the details of one map goods item by id and returns the response from MineNetApi.ready
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 地图商品详情
 */
suspend fun MineRepository.getMapGoodsDetail(id: String): ApiResponse<MapGoods> {
    return MineNetApi.ready.getMapGoodsDetail(id)
}
