/*
 * Returns RxCoinStatistics for the query in param, which goes unchanged to MineNetApi.ready.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.RxCoinStatistics
import com.sh.network.entity.ApiResponse

suspend fun fetchRechargeStatistics(param: Map<String, Any>): ApiResponse<RxCoinStatistics> = MineNetApi.ready.getRechargeStatistics(param)
