/*
 * Passes the map id to MapNetApi.ready.exitMapChatRoom and returns its untyped response.
 */
package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

suspend fun exitMapChatRoom(mapId:String): ApiResponse<Any> = MapNetApi.ready.exitMapChatRoom(mapId)
