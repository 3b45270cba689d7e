/*
 * Forwards the login status check to CommonNetApi.ready; the response payload is typed only as
 * Any.
 */
package com.sh.commondata.api.common

import com.sh.network.entity.ApiResponse

/**
 * 检查用户登录状态接口
 */
suspend fun checkUserLoginStatus(): ApiResponse<Any> {
    return CommonNetApi.ready.checkUserLoginStatus()
}
