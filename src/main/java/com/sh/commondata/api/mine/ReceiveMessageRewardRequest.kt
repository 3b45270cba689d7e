/*
 * Receives the rewards for a notice id through MineNetApi.ready, returning a list of RewardData.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.RewardData
import com.sh.network.entity.ApiResponse

suspend fun receiveMessageRewardRequest(noticeId: String): ApiResponse<List<RewardData>> =
    MineNetApi.ready.receiveMessageReward(noticeId)
