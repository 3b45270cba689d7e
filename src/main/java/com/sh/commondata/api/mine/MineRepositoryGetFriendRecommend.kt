/*
 * Suspending MineRepository call that fetches recommended friends, returning the ApiResponse from
 * MineNetApi.ready unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.FriendSearchInfo
import com.sh.network.entity.ApiResponse

/**
 *    Desc: 推荐好友列表
 */
suspend fun MineRepository.getFriendRecommend(): ApiResponse<List<FriendSearchInfo>> {
    return MineNetApi.ready.getFriendRecommend()
}
