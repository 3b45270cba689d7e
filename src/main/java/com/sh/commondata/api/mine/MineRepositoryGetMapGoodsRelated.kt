/*
 * Forwards the id to MineNetApi.ready and returns its ApiResponse of MapGoodsRelated unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.MapGoodsRelated
import com.sh.network.entity.ApiResponse

suspend fun getMapGoodsRelated(id: String): ApiResponse<List<MapGoodsRelated>> = MineNetApi.ready.getMapGoodsRelated(id)
