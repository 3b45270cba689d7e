/*
 * Passes userId and the Int type unchanged to CommonNetApi.ready.followUser and returns its
 * StatusInfo response as is.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.StatusInfo
import com.sh.network.entity.ApiResponse

/**
 * 关注用户接口
 */
suspend fun followUser(userId: String, type: Int): ApiResponse<StatusInfo> {
    return CommonNetApi.ready.followUser(userId, type)
}
