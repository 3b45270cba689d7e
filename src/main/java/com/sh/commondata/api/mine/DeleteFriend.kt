/*
 * Forwards friendUserId to MineNetApi.ready.deleteFriend and returns its ApiResponse<Any>
 * unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 *
 *  删除好友
 */
suspend fun deleteFriend(friendUserId: String): ApiResponse<Any> {
    return MineNetApi.ready.deleteFriend(friendUserId)
}
