/*
 * Fetches account-security data by forwarding to MineNetApi.ready and returning its ApiResponse
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.AccountSafeBean
import com.sh.network.entity.ApiResponse

/**
 * 账号安全数据
 */
internal suspend inline fun mineRepositoryGetAccountSafeData(): ApiResponse<AccountSafeBean> {
    return MineNetApi.ready.getAccountSafeData()
}
