/*
 * Forwards the map id to MapNetApi.ready.applyTest and returns its untyped response.
 */
package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

suspend fun applyTest(mapId: String): ApiResponse<Any> = MapNetApi.ready.applyTest(mapId)
