/*
 * Suspends and returns the single RechargeConfigInfo object from MineNetApi.ready, wrapped in
 * ApiResponse.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.RechargeConfigInfo
import com.sh.network.entity.ApiResponse

suspend fun fetchRechargeConfig(): ApiResponse<RechargeConfigInfo> = MineNetApi.ready.getRechargeConfig()
