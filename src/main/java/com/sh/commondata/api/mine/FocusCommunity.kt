/*
 * Forwards communityId to MineNetApi.ready.focusCommunity and returns its ApiResponse<Any>
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 *
 *  关注社区
 */
suspend fun focusCommunity(communityId: String): ApiResponse<Any> {
    return MineNetApi.ready.focusCommunity(communityId)
}
