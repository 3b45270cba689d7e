/*
 * Forwards id to MineNetApi.ready.endFeedback and returns its ApiResponse<Any> unchanged.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

/**
 *
 *   结束反馈
 */
suspend fun endFeedback(id: String): ApiResponse<Any> {
    return MineNetApi.ready.endFeedback(id)
}
