/*
 * Suspending wrapper that fetches the first-recharge activity notice as a string.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 * 获取首充活动公告
 */
suspend fun getFirstRechargeActivityNotice(): ApiResponse<String> {
	return MineNetApi.ready.getFirstRechargeActivityNotice()
}
