package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.network.entity.ApiResponse

/**
 * 按类型获取任务列表
 * @return ApiResponse<List<TaskGroup>>
 */
suspend fun getTaskList(type: String): ApiResponse<List<TaskGroup>> =
    MineNetApi.ready.getTaskList(type)
