/*
 * Forwards mapId to MineNetApi.ready.collectMapStore and returns its ApiResponse<Any> unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 *
 *  收藏地图商店接口
 */
suspend fun collectMapStore(mapId: String): ApiResponse<Any> {
    return MineNetApi.ready.collectMapStore(mapId)
}
