/*
 * Takes no arguments, suspends on MineNetApi.ready.checkMessageReward and returns its
 * CheckMessageRewardBean response unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.CheckMessageRewardBean
import com.sh.network.entity.ApiResponse

/**
 *
 *   检测消息奖励
 */
suspend fun checkMessageReward(): ApiResponse<CheckMessageRewardBean> {
    return MineNetApi.ready.checkMessageReward()
}
