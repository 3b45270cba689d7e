package com.sh.commondata.api.common

/**
 * 登出
 */
internal suspend fun loginOutRequest() = CommonNetApi.ready.loginOut()
