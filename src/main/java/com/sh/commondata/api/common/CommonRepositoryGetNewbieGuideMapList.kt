/*
 * Suspending call with no arguments that forwards to CommonNetApi.ready and returns its list
 * response unchanged.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.NewbieGuideMap
import com.sh.network.entity.ApiResponse

suspend fun getNewbieGuideMapList(): ApiResponse<List<NewbieGuideMap>> =
    CommonNetApi.ready.getNewbieGuideMapList()
