/*
 * Passes page and size straight through to CommonNetApi.ready and returns the PageResult response
 * unchanged.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.MyMapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.network.entity.ApiResponse

suspend fun getMyMaps(page: Int, size: Int): ApiResponse<PageResult<MyMapInfo>> =
    CommonNetApi.ready.getMyMaps(page, size)
