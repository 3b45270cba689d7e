/*
 * Suspending wrapper that loads one page of the followed-user list.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.mine.bean.ActionUserInfo
import com.sh.network.entity.ApiResponse

/**
 * 获取关注列表
 * @param current 页码
 * @return ApiResponse<PageResult<ActionUserInfo>>
 */
suspend fun getFollowList(current: Int): ApiResponse<PageResult<ActionUserInfo>> {
    // Page size is fixed at 20, so callers choose only the page number.
    return MineNetApi.ready.getFollowList(current, 20)
}
