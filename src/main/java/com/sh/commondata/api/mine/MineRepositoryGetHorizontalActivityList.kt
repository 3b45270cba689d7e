/*
 * Fetches the horizontal activity list through a suspending call with no parameters, returning its
 * ApiResponse without any mapping.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.HorizontalActivityInfo
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 横向活动列表
 */
suspend fun MineRepository.getHorizontalActivityList(): ApiResponse<List<HorizontalActivityInfo>> {
    return MineNetApi.ready.getHorizontalActivityList()
}
