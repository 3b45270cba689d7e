/*
 * Calls MapNetApi.ready.getExpBooks with no arguments and returns its MapEXPBookInfo list
 * response.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.map.bean.MapEXPBookInfo
import com.sh.network.entity.ApiResponse

suspend fun getExpBooks(): ApiResponse<List<MapEXPBookInfo>> = MapNetApi.ready.getExpBooks()
