/*
 * Fetches one page of withdrawal records; callers choose only the page number current, because the
 * page size is always fixed at 60.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.CommissionWithdrawInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取提现记录，每页 60 条
 */
internal suspend inline fun mineRepositoryGetCommissionWithdrawRecord(
    current: Int
): ApiResponse<PageResult<CommissionWithdrawInfo>> {
    return MineNetApi.ready.getCommissionWithdrawRecord(current, 60)
}
