/*
 * Forwards vsId unchanged to CommonNetApi.ready.exitGame and returns the response, whose payload
 * is typed only as Any.
 */
package com.sh.commondata.api.common

import com.sh.network.entity.ApiResponse

/**
 * 退出游戏接口
 */
suspend fun exitGame(vsId: String): ApiResponse<Any> {
    return CommonNetApi.ready.exitGame(vsId)
}
