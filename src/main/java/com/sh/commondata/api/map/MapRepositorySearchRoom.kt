package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.network.entity.ApiResponse

/**
 * 按房间号搜索房间
 */
suspend fun searchRoom(
    roomNo: String): ApiResponse<RoomInfo> =
    MapNetApi.ready.searchRoom(roomNo)
