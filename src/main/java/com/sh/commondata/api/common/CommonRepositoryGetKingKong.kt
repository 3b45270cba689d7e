/*
 * Passes the location number to CommonNetApi.ready and returns its list response unchanged.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.KingKong
import com.sh.network.entity.ApiResponse

suspend fun getKingKong(location: Int): ApiResponse<List<KingKong>> =
    CommonNetApi.ready.getKingKong(location)
