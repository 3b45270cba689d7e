/*
 * Forwards a caller-built feedback body to MineNetApi.ready.submitFeedback; the response payload
 * is untyped.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody

suspend fun submitFeedbackRequest(body: RequestBody): ApiResponse<Any> =
    MineNetApi.ready.submitFeedback(body)
