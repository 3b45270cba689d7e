package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 * 七日任务说明
 * @return ApiResponse<String>
 */
suspend fun getSevenDayRulesNote(): ApiResponse<String> =
    MineNetApi.ready.getSevenDayRulesNote()
