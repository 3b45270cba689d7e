package com.sh.commondata.api.common

/**
 * 青少年模式状态获取
 */
internal suspend fun teenModeStatusRequest() = CommonNetApi.ready.getTeenModeStatus()
