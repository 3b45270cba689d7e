/*
 * Passes a prebuilt request body straight to MapNetApi.ready.createRoom and returns its
 * EnterRoomResult response as is.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.network.entity.ApiResponse

import okhttp3.RequestBody

suspend fun createRoom(map:RequestBody): ApiResponse<EnterRoomResult> = MapNetApi.ready.createRoom(map)
