/*
 * Forwards userId and the integer type to MineNetApi.ready.followUser, returning its StatusInfo
 * response unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.StatusInfo
import com.sh.network.entity.ApiResponse

/**
 *
 *  关注用户
 */
suspend fun followUser(userId: String, type: Int): ApiResponse<StatusInfo> {
    return MineNetApi.ready.followUser(userId, type)
}
