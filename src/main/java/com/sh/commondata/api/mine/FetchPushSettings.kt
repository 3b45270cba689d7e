/*
 * Suspends and returns the list of PushInfo settings from MineNetApi.ready.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.PushInfo
import com.sh.network.entity.ApiResponse

suspend fun fetchPushSettings(): ApiResponse<List<PushInfo>> = MineNetApi.ready.getPushSettings()
