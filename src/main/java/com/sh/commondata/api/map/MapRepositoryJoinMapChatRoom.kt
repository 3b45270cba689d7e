package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

/**
 * 加入地图聊天
 * @param mapId 地图ID
 * @return ApiResponse<Any>
 */
suspend fun joinMapChatRoom(mapId: String): ApiResponse<Any> = MapNetApi.ready.joinMapChatRoom(mapId)
