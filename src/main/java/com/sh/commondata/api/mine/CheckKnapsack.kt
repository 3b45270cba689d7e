/*
 * Suspends on MineNetApi.ready.checkKnapsack and returns its ApiResponse of CheckKnapsackBean
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.CheckKnapsackBean
import com.sh.network.entity.ApiResponse

/**
 *
 *  检查我的背包
 */
suspend fun checkKnapsack(): ApiResponse<CheckKnapsackBean> {
    return MineNetApi.ready.checkKnapsack()
}
