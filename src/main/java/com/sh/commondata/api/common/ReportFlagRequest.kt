package com.sh.commondata.api.common

import okhttp3.RequestBody

/**
 * 上报打点信息
 */
internal suspend fun reportFlagRequest(map: RequestBody) = CommonNetApi.ready.reportFlag(map)
