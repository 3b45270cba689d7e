/*
 * Passes a pack id to MineNetApi.ready.isRepeatGoods and returns its RepeatGoodsInfo response
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.RepeatGoodsInfo
import com.sh.network.entity.ApiResponse

suspend fun isRepeatGoodsRequest(packId: String): ApiResponse<RepeatGoodsInfo> =
    MineNetApi.ready.isRepeatGoods(packId)
