package com.sh.commondata.api.common

/**
 * 获取验证码
 * mobile - String
 */
internal suspend fun verifyCodeRequest(mobile: String, type: String) =
    CommonNetApi.ready.getVerifyCode(mobile, type)
