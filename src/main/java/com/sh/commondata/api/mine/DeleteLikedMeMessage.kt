/*
 * Forwards id to MineNetApi.ready.deleteLikedMeMessage and returns its ApiResponse<Any> unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 *
 *  删除点赞消息
 */
suspend fun deleteLikedMeMessage(id: String): ApiResponse<Any> {
    return MineNetApi.ready.deleteLikedMeMessage(id)
}
