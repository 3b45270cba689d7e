package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.TaskReward
import com.sh.network.entity.ApiResponse

/**
 * 地图任务领取奖励
 * @param taskId 任务ID
 * @return ApiResponse<List<TaskReward>>
 */
suspend fun receiveMapTaskReward(taskId: String): ApiResponse<List<TaskReward>> =
    MapNetApi.ready.receiveMapTaskReward(taskId)
