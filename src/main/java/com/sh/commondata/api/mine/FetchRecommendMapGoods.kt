/*
 * Returns the MapGoods recommended for goodsId as a list, delegating straight to MineNetApi.ready.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.network.entity.ApiResponse

suspend fun fetchRecommendMapGoods(goodsId: String): ApiResponse<List<MapGoods>> = MineNetApi.ready.getRecommendMapGoods(goodsId)
