/*
 * Forwards a caller-built body to MineNetApi.ready.updateUser; the response payload is untyped.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody

suspend fun updateUserRequest(body: RequestBody): ApiResponse<Any> =
    MineNetApi.ready.updateUser(body)
