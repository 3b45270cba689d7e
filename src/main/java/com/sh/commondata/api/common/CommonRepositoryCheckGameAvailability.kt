/*
 * Suspending wrapper that hands the game availability check to CommonNetApi.ready and returns its
 * response without any local handling.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.GameAvailabilityInfo
import com.sh.network.entity.ApiResponse

/**
 * 游戏服务可用性检查接口。
 */
suspend fun checkGameAvailability(): ApiResponse<GameAvailabilityInfo> {
    return CommonNetApi.ready.checkGameAvailability()
}
