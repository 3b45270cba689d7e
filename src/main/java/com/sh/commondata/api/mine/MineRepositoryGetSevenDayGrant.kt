package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.SevenDayRewardItem
import com.sh.network.entity.ApiResponse

/**
 * 领取七日任务奖励
 * @return ApiResponse<List<SevenDayRewardItem>>
 */
suspend fun getSevenDayGrant(sevenDayRewardId: String): ApiResponse<List<SevenDayRewardItem>> =
    MineNetApi.ready.getSevenDayGrant(sevenDayRewardId)
