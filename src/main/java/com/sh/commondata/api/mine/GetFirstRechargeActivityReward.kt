/*
 * Suspending wrapper that claims a first-recharge activity reward for one named task of an
 * activity.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.FirstRechargeActivityRewardData
import com.sh.network.entity.ApiResponse

/**
 * 领取首充活动奖励
 * @param activityId 活动id
 * @param taskName 任务类型名称
 */
suspend fun getFirstRechargeActivityReward(activityId: String, taskName: String): ApiResponse<FirstRechargeActivityRewardData>{
	// Both arguments are passed through unchecked.
	return MineNetApi.ready.getFirstRechargeActivityReward(activityId, taskName)
}
