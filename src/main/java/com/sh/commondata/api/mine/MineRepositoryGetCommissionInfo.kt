/*
 * Fetches commission info and returns the network ApiResponse as is, without unwrapping it.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.CommissionInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取佣金信息
 */
internal suspend inline fun mineRepositoryGetCommissionInfo(): ApiResponse<CommissionInfo> {
    return MineNetApi.ready.getCommissionInfo()
}
