/*
 * Forwards the author id to MapNetApi.ready.getAuthorMapList and returns the MapDetail list
 * response as is.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.game.bean.MapDetail
import com.sh.network.entity.ApiResponse

suspend fun getAuthorMapList(authorId: String): ApiResponse<List<MapDetail>> = MapNetApi.ready.getAuthorMapList(authorId)
