/*
 * Suspending wrapper that fetches the first-recharge activity data for the given activity id.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.FirstRechargeActivityData
import com.sh.network.entity.ApiResponse

/**
 * 活动详情
 */
suspend fun getFirstRechargeActivityDetail(activityId: String): ApiResponse<FirstRechargeActivityData>{
	return MineNetApi.ready.getFirstRechargeActivityDetail(activityId)
}
