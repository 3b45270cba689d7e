/*
 * Receives a task's rewards by task id through MineNetApi.ready, returning a list of TaskReward.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.TaskReward
import com.sh.network.entity.ApiResponse

suspend fun receiveRewardRequest(taskId: String): ApiResponse<List<TaskReward>> =
    MineNetApi.ready.receiveReward(taskId)
