/*
 * Forwards id to MineNetApi.ready.checkMapGoodsIsOnShelf and returns its ApiResponse<Any>
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 *
 *  查询地图商品是否上架
 */
suspend fun checkMapGoodsIsOnShelf(id: String): ApiResponse<Any> {
    return MineNetApi.ready.checkMapGoodsIsOnShelf(id)
}
