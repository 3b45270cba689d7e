/*
 * Fetches commission invite info; being inline, this one-line body is copied into each call site.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.CommissionInviteInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取邀请信息
 */
internal suspend inline fun mineRepositoryGetCommissionInviteInfo(): ApiResponse<CommissionInviteInfo> {
    return MineNetApi.ready.getCommissionInviteInfo()
}
