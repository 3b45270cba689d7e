/*
 * Forwards the param map unchanged to CommonNetApi.ready, and @JvmSuppressWildcards drops the
 * wildcard from Any on the JVM.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.MapVersion
import com.sh.network.entity.ApiResponse

suspend fun getMapVersion(param: Map<String, @JvmSuppressWildcards Any>): ApiResponse<MapVersion> =
    CommonNetApi.ready.getMapVersion(param)
