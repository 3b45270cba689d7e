/*
 * Forwards a caller-built recharge body to MineNetApi.ready.recharge and returns its RechargeBean
 * response as is.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.RechargeBean
import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody

suspend fun rechargeRequest(body: RequestBody): ApiResponse<RechargeBean> =
    MineNetApi.ready.recharge(body)
