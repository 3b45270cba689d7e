/*
 * Passes the caller's parameter map untouched to MineNetApi.ready and returns a MapGoodsRelated
 * list response.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.MapGoodsRelated
import com.sh.network.entity.ApiResponse

suspend fun getMapVoucherRelated(param: Map<String, Any>): ApiResponse<List<MapGoodsRelated>> = MineNetApi.ready.getMapVoucherRelated(param)
