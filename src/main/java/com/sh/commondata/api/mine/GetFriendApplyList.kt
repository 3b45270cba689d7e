/*
 * Suspending wrapper that loads a page of friend applications using request parameters from the
 * caller.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.FriendApplyInfo
import com.sh.network.entity.ApiResponse

/**
 * 好友申请列表
 * @return ApiResponse<PageResult<FriendApplyInfo>>
 */
suspend fun getFriendApplyList(param: Map<String,Any>): ApiResponse<PageResult<FriendApplyInfo>> {
    // The map is forwarded as is, with no page size added.
    return MineNetApi.ready.getFriendApplyList(param)
}
