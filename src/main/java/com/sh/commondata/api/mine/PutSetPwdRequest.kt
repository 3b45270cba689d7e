/*
 * Sends a caller-built request body to MineNetApi.ready.putSetPwd without inspecting it.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody

suspend fun putSetPwdRequest(body: RequestBody): ApiResponse<Any> =
    MineNetApi.ready.putSetPwd(body)
