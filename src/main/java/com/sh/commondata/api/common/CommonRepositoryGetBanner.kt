/*
 * Forwards the Int location to CommonNetApi.ready.getBanner and returns its response, which holds
 * a list of Banner.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.Banner
import com.sh.network.entity.ApiResponse

/**
 *  获取banner接口
 */
suspend fun getBanner(location: Int): ApiResponse<List<Banner>> {
    return CommonNetApi.ready.getBanner(location)
}
