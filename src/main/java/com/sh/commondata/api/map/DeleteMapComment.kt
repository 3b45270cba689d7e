/*
 * Forwards the comment id to MapNetApi.ready.deleteMapComment and returns its untyped response.
 */
package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

suspend fun deleteMapComment(commentId: String): ApiResponse<Any> = MapNetApi.ready.deleteMapComment(commentId)
