/*
 * Turns a single suspend API request into a cold flow that emits one response each time it is
 * collected.
 */
package com.sh.bridge.ktx

import com.sh.network.entity.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

fun <T> launchFlow(
    requestBlock: suspend () -> ApiResponse<T>,
    startCallback: (() -> Unit)? = null,
    completeCallback: (() -> Unit)? = null
): Flow<ApiResponse<T>> =
    flow {
        emit(requestBlock())
    }.onStart {
        startCallback?.invoke()
    }.onCompletion {
        // onCompletion runs on success, exception or cancellation, so state set in startCallback
        // is cleared even when the request throws.
        completeCallback?.invoke()
    }
