package com.sh.commondata.api.mine

/**
 * 提现申请检查
 */
suspend fun checkCommissionWithdrawApply(withdrawMethod: Int) =
    MineNetApi.ready.checkCommissionWithdrawApply(withdrawMethod)
