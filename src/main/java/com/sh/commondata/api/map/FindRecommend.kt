/*
 * Takes no arguments, suspends on MapNetApi.ready.findRecommend and returns its FindGameInfo
 * response.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.map.bean.FindGameInfo
import com.sh.network.entity.ApiResponse

suspend fun findRecommend(): ApiResponse<FindGameInfo> = MapNetApi.ready.findRecommend()
