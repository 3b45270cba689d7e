package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

suspend fun MapRepository.commentMap(
    commentId: String?,
    mapId: String,
    score: Int,
    comment: String
): ApiResponse<Any> {
    // Only a null or empty commentId adds a new comment; a non-empty id takes the update path.
    return if(commentId.isNullOrEmpty()) {
        MapNetApi.ready.addMapComment(
            getBody(mutableMapOf("mapId" to mapId, "score" to score, "comment" to comment))
        )
    } else {
        MapNetApi.ready.updateMapComment(
            getBody(
                mutableMapOf(
                    "id" to commentId,
                    "mapId" to mapId,
                    "score" to score,
                    "comment" to comment
                )
            )
        )
    }
}
