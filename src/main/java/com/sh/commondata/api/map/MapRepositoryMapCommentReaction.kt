package com.sh.commondata.api.map

import com.sh.network.entity.ApiResponse

/**
 * 地图评论反应
 * @param commentId 评论ID
 * @param reactionRequest 反应请求参数
 * @return ApiResponse<Any>
 */
suspend fun mapCommentReaction(commentId: String, reactionRequest: String): ApiResponse<Any> =
    MapNetApi.ready.mapCommentReaction(commentId, reactionRequest)
