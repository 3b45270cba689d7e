/*
 * Fetches per-day commission entries for one month, passing month on unchecked, so its format is
 * up to the caller.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.CommissionDayInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取佣金明细
 */
internal suspend inline fun mineRepositoryGetCommissionIncomes(
    month: String
): ApiResponse<List<CommissionDayInfo>> {
    return MineNetApi.ready.getCommissionIncomes(month)
}
