/*
 * Hands a RequestBody that the caller has already built straight to CommonNetApi.ready.createRoom,
 * so the caller alone decides what the request contains.
 */
package com.sh.commondata.api.common

import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody

/**
 * 创建房间接口
 */
suspend fun createRoom(body:RequestBody): ApiResponse<EnterRoomResult> {
    return CommonNetApi.ready.createRoom(body)
}
