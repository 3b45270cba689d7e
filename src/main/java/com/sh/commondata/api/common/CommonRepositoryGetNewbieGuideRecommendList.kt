/*
 * Passes the mapMapping string unaltered to CommonNetApi.ready and returns the
 * NewbieGuideRecommend response it gives.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.NewbieGuideRecommend
import com.sh.network.entity.ApiResponse

suspend fun getNewbieGuideRecommendList(mapMapping: String): ApiResponse<NewbieGuideRecommend> =
    CommonNetApi.ready.getNewbieGuideRecommendList(mapMapping)
