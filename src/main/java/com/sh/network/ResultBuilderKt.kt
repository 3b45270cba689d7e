/*
 * Dispatches an ApiResponse to callbacks the caller configures on a fresh ResultBuilder. The
 * builder lambda runs first to install the callbacks. Then one branch runs, chosen by the response
 * subtype, and onComplete runs last.
 */
@file:JvmName("ResultBuilderKt")

package com.sh.network

import com.sh.network.entity.ApiErrorResponse
import com.sh.network.entity.ApiFailedResponse
import com.sh.network.entity.ApiResponse
import com.sh.network.entity.ApiSuccessResponse

inline fun <T> ApiResponse<T>.parseData(
    listenerBuilder: ResultBuilder<T>.() -> Unit
) {
    val resultBuilder = ResultBuilder<T>()
    resultBuilder.listenerBuilder()
    when (this) {
        is ApiSuccessResponse -> {
            // A success fires both onSuccess and onSuccessWithTimestamp, in that order. A null
            // timestamp is passed as 0.
            @Suppress("UNCHECKED_CAST") resultBuilder.onSuccess(this.response as T)
            @Suppress("UNCHECKED_CAST") resultBuilder.onSuccessWithTimestamp(this.response as T, this.timestamp ?: 0)
        }
        is ApiFailedResponse -> resultBuilder.onFailed(code.orEmpty(), message.orEmpty())
        is ApiErrorResponse -> resultBuilder.onError(throwable)
    }
    // Runs after whichever branch ran, and also when the response matches none of the three
    // subtypes.
    resultBuilder.onComplete()
}

/** The same, called as a plain function. */
@JvmName("parseDataOf")
inline fun <T> parseData(apiResponse: ApiResponse<T>, listenerBuilder: ResultBuilder<T>.() -> Unit) =
    apiResponse.parseData(listenerBuilder)
