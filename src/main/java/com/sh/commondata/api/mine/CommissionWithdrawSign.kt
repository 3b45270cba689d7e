/*
 * Takes no arguments, suspends on MineNetApi.ready.commissionWithdrawSign and returns its
 * WithdrawSignInfo response unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.WithdrawSignInfo
import com.sh.network.entity.ApiResponse

/**
 * 佣金-用户提现签到
 */
suspend fun commissionWithdrawSign(): ApiResponse<WithdrawSignInfo> {
    return MineNetApi.ready.commissionWithdrawSign()
}
