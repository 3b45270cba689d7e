/*
 * Passes the single mapIdsStr string to CommonNetApi.ready and returns its list response
 * unchanged.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.MapVersion
import com.sh.network.entity.ApiResponse

suspend fun getMapVersions(mapIdsStr: String): ApiResponse<List<MapVersion>> =
    CommonNetApi.ready.getMapVersions(mapIdsStr)
