/*
 * Fetches commission balance info as a no-argument pass-through to
 * MineNetApi.ready.getCommissionBalanceInfo, with the response returned unwrapped.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.CommissionBalanceInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取佣金余额信息
 */
internal suspend inline fun mineRepositoryGetCommissionBalanceInfo(): ApiResponse<CommissionBalanceInfo> {
    return MineNetApi.ready.getCommissionBalanceInfo()
}
