package com.sh.commondata.api.common

/**
 * 上传在线时长
 */
internal suspend fun uploadOnlineTimeRequest(seconds: Int, scene: Int) =
    CommonNetApi.ready.uploadOnlineTime(seconds, scene)
