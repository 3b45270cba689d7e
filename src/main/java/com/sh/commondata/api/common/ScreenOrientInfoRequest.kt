package com.sh.commondata.api.common

/**
 * 获取屏幕方向
 */
internal suspend fun screenOrientInfoRequest() = CommonNetApi.ready.getScreenOrientInfo()
