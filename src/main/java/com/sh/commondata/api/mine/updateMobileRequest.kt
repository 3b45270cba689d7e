/*
 * Passes mobile and code, in that order, to MineNetApi.ready.updateMobile; the response payload is
 * untyped.
 */
package com.sh.commondata.api.mine

import com.sh.network.entity.ApiResponse

suspend fun updateMobileRequest(
    mobile: String,
    code: String
): ApiResponse<Any> =
    MineNetApi.ready.updateMobile(mobile, code)
