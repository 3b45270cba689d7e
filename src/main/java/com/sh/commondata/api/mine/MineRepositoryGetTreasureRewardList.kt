package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.TreasureRewardList
import com.sh.network.entity.ApiResponse

/**
 * 获取宝箱奖励列表
 */
suspend fun getTreasureRewardList(boxId: String): ApiResponse<TreasureRewardList> =
    MineNetApi.ready.getTreasureRewardList(boxId)
