/*
 * Passes id and the on flag to MineNetApi.ready.setPush and returns its untyped response.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

suspend fun setPushRequest(id: String, on: Boolean): ApiResponse<Any> =
    MineNetApi.ready.setPush(id, on)
