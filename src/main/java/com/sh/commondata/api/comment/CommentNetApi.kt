/*
 * Declares the Retrofit endpoints for comments: paged root and child lists, posting, fetching one
 * root comment, deleting, and liking. Each call suspends and returns an ApiResponse.
 * CommentRepository reaches these endpoints through the shared ready instance.
 */
package com.sh.commondata.api.comment

import com.sh.commondata.api.comment.bean.ChildCommentInfo
import com.sh.commondata.api.comment.bean.ParentCommentInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.net.ShRetrofitClient
import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Keeps Map<String, Any> parameters free of Java wildcards in the generated signatures, since
 * Retrofit rejects wildcard parameter types.
 */
@JvmSuppressWildcards
interface CommentNetApi {
    companion object {
        /**
         * ShRetrofitClient builds this instance when the companion is first accessed, and every
         * caller then shares it.
         */
        val ready: CommentNetApi = ShRetrofitClient.getApi(CommentNetApi::class.java)
    }

    @GET("comment/{type}/{id}/root")
    suspend fun getRootComment(
        @Path("type") type: Int,
        @Path("id") id: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<PageResult<ParentCommentInfo>>

    @POST("comment")
    suspend fun publishComment(@Body param: RequestBody): ApiResponse<ChildCommentInfo>

    @GET("comment/root/one")
    suspend fun getRootCommentOne(@Query("id") id: String): ApiResponse<ParentCommentInfo>

    @GET("comment/{rootId}/sub")
    suspend fun getSubComment(
        @Path("rootId") rootId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResponse<PageResult<ChildCommentInfo>>

    @DELETE("comment/{id}")
    suspend fun deleteComment(@Path("id") id: String): ApiResponse<Any>

    /**
     * action is sent as a path segment rather than a query or body, so each action value has its
     * own URL.
     */
    @PUT("like/{type}/{id}/{action}")
    suspend fun like(
        @Path("type") type: Int,
        @Path("id") id: String,
        @Path("action") action: Int
    ): ApiResponse<Any>
}
