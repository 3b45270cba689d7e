package com.sh.commondata.api.common

/**
 * 获取用户信息
 */
internal suspend fun userInfoRequest() = CommonNetApi.ready.getUserInfo()
