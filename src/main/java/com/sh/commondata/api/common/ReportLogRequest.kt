package com.sh.commondata.api.common

import okhttp3.RequestBody

/**
 * 上报日志信息
 */
internal suspend fun reportLogRequest(map: RequestBody) = CommonNetApi.ready.reportLog(map)
