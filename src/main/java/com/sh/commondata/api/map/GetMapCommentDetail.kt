/*
 * Fetches one comment by forwarding its id to MapNetApi.ready.getMapCommentDetail and returns the
 * MapCommentDetail response.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.map.bean.MapCommentDetail
import com.sh.network.entity.ApiResponse

suspend fun getMapCommentDetail(commentId: String): ApiResponse<MapCommentDetail> = MapNetApi.ready.getMapCommentDetail(commentId)
