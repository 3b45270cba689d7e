/*
 * Forwards the param map untouched to CommonNetApi.ready, and @JvmSuppressWildcards keeps Any free
 * of wildcards in the JVM signature.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.FollowGame
import com.sh.commondata.api.common.bean.PageResult
import com.sh.network.entity.ApiResponse

suspend fun getFollowMaps(param: Map<String, @JvmSuppressWildcards Any>): ApiResponse<PageResult<FollowGame>> =
    CommonNetApi.ready.getFollowMaps(param)
