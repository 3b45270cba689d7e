/*
 * Wraps each comment endpoint in a suspend method that turns its arguments into request maps and
 * runs the call through executeHttp from ShBaseRepository. The paging methods send size every time
 * and add nextFlag only when the caller passes one, so a null nextFlag leaves that key out of the
 * query entirely. Publishing collects its fields into a map that getBody turns into the request
 * body.
 */
package com.sh.commondata.api.comment

import com.sh.commondata.api.comment.bean.ChildCommentInfo
import com.sh.commondata.api.comment.bean.ParentCommentInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.net.ShBaseRepository
import com.sh.network.entity.ApiResponse
import javax.inject.Inject

class CommentRepository @Inject constructor(): ShBaseRepository() {

    suspend fun getRootComment(
        type: Int,
        id: String,
        nextFlag: String? = null,
        size: Int = 40,
        sort: Int
    ): ApiResponse<PageResult<ParentCommentInfo>> {
        // With the defaults and sort = 1, the query is size=40&sort=1, and a non-null nextFlag
        // adds a third key.
        val map = mutableMapOf<String, Any>("size" to size, "sort" to sort)
        if (null != nextFlag) map["nextFlag"] = nextFlag
        return executeHttp { CommentNetApi.ready.getRootComment(type, id, map) }
    }

    suspend fun publishComment(
        type: Int,
        sourceId: String,
        replyCommentId: String?,
        content: String
    ): ApiResponse<ChildCommentInfo> {
        val map = mutableMapOf<String, Any>("type" to type, "sourceId" to sourceId, "content" to content)
        // A null replyCommentId is left out, so the body then holds only type, sourceId and
        // content.
        if (null != replyCommentId) map["replyCommentId"] = replyCommentId
        return executeHttp { CommentNetApi.ready.publishComment(getBody(map)) }
    }

    suspend fun getRootCommentOne(
        id: String
    ): ApiResponse<ParentCommentInfo> {
        return executeHttp { CommentNetApi.ready.getRootCommentOne(id) }
    }

    suspend fun getSubComment(
        rootId: String,
        nextFlag: String? = null,
        size: Int = 40
    ): ApiResponse<PageResult<ChildCommentInfo>> {
        val map = mutableMapOf<String, Any>("size" to size)
        if (null != nextFlag) map["nextFlag"] = nextFlag
        return executeHttp { CommentNetApi.ready.getSubComment(rootId, map) }
    }

    suspend fun deleteComment(id: String): ApiResponse<Any> {
        return executeHttp { CommentNetApi.ready.deleteComment(id) }
    }

    suspend fun like(
        type: Int,
        id: String,
        action: Int
    ): ApiResponse<Any> {
        return executeHttp { CommentNetApi.ready.like(type, id, action) }
    }
}
