package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.TaskTypeInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取任务类型信息
 */
suspend fun getTaskTypes(): ApiResponse<TaskTypeInfo> =
    MineNetApi.ready.getTaskTypes()
