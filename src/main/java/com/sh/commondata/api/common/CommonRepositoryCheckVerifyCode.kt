/*
 * Passes mobile, code and type in that order to CommonNetApi.ready.checkVerifyCode and returns its
 * untyped response.
 */
package com.sh.commondata.api.common

import com.sh.network.entity.ApiResponse

/**
 * 验证验证码接口
 */
suspend fun checkVerifyCode(mobile: String, code: String, type: String): ApiResponse<Any> {
    return CommonNetApi.ready.checkVerifyCode(mobile, code, type)
}
