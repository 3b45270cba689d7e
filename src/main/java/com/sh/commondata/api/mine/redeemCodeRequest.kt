/*
 * Passes the code string to MineNetApi.ready.redeemCode and returns the RewardData list response
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.RewardData
import com.sh.network.entity.ApiResponse

suspend fun redeemCodeRequest(code: String): ApiResponse<List<RewardData>> =
    MineNetApi.ready.redeemCode(code)
