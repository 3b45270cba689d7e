/*
 * Suspends on CommonNetApi.ready.getNotifyCount and returns its ApiResponse unchanged.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.NotifyCountInfo
import com.sh.network.entity.ApiResponse

suspend fun getNotifyCount(): ApiResponse<NotifyCountInfo> = CommonNetApi.ready.getNotifyCount()
