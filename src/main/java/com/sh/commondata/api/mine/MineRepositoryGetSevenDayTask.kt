package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.SevenDayData
import com.sh.network.entity.ApiResponse

/**
 * 七日任务
 * @return ApiResponse<SevenDayData>
 */
suspend fun getSevenDayTask(taskId: String): ApiResponse<SevenDayData> =
    MineNetApi.ready.getSevenDayTask(taskId)
