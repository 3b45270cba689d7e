package com.sh.commondata.api.map

import com.sh.commondata.api.map.bean.UseExpBookResult
import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody

/**
 * 使用地图EXP书
 */
suspend fun useMapEXPBook(
    param: RequestBody): ApiResponse<UseExpBookResult> = MapNetApi.ready.useMapEXPBook(param)
