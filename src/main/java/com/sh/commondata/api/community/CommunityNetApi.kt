/*
 * Declares the suspend HTTP endpoints for communities, articles, likes, collections, search,
 * comments and user follows. Each call returns an ApiResponse wrapping its payload type. List
 * queries are paged in one of two ways: a numeric current page with size, or a nextFlag string
 * with size. Nullable @Query arguments are left out of the URL by Retrofit when null, so callers
 * can pass null to skip a filter such as type or communityName. Writes such as publish, update,
 * follow, top and report take a caller-built RequestBody, so the interface does not fix the body
 * format. like, collect and followUser put their type, id, action or userId straight into the URL
 * path.
 */
package com.sh.commondata.api.community

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.StatusInfo
import com.sh.commondata.api.community.bean.ArticleInfo
import com.sh.commondata.api.community.bean.CommunityTypeInfo
import com.sh.commondata.api.community.bean.FollowCommunityBean
import com.sh.commondata.api.community.bean.GlobalSearchBean
import com.sh.commondata.api.community.bean.ReplyCommentInfo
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

/**
 * Without this, Kotlin would compile generic types such as List<CommunityInfo> or Map<String, Any>
 * into Java wildcard types like "? extends". Retrofit reads parameter and return types by
 * reflection and hands them to its converters, so this keeps those types exactly as declared.
 */
@JvmSuppressWildcards
interface CommunityNetApi {
    /**
     * A companion is the only way to hang a shared value on an interface, because interfaces
     * cannot hold instance state.
     */
    companion object {
        /**
         * Holds one instance built by ShRetrofitClient.getApi for this interface, and every caller
         * shares it. It is created the first time the companion is accessed, not when the app
         * starts. If getApi throws at that point, the failure surfaces as a class initialization
         * error on that first access.
         */
        val ready = ShRetrofitClient.getApi(CommunityNetApi::class.java)
    }

    /**
     * 获取热门社区列表
     */
    @GET("community/hot/community")
    suspend fun getHotCommunities(): ApiResponse<List<CommunityInfo>>

    /**
     * 获取社区下相关动态列表
     * @param communityId 社区ID
     */
    @GET("article/community/articles")
    suspend fun getCommunityArticles(
        @Query("type") type: Int?,
        @Query("communityId") communityId: String?,
        @Query("userId") userId: String?,
        @Query("sort") sort: Int?,
        @Query("nextFlag") nextFlag: String?,
        @Query("size") size: Int
    ): ApiResponse<PageResult<ArticleInfo>>

    /**
     * 社区图标选择列表
     */
    @GET("community/map/type/list")
    suspend fun getCommunityType(): ApiResponse<List<CommunityTypeInfo>>

    /**
     * 获取所有社区列表
     */
    @GET("community/all/community")
    suspend fun getAllCommunities(
        @Query("current") page: Int,
        @Query("size") pageSize: Int,
        @Query("type") type: String?,
        @Query("communityName") searchName: String?
    ): ApiResponse<PageResult<CommunityInfo>>

    /**
     * 获取发现社区列表
     */
    @GET("community/discover/list")
    suspend fun getDiscoverCommunityList(): ApiResponse<List<CommunityInfo>>

    /**
     * 获取发现动态列表
     */
    @GET("article/list")
    suspend fun getDiscoverArticleList(
        @Query("current") page: Int,
        @Query("size") pageSize: Int
    ): ApiResponse<PageResult<ArticleInfo>>

    /**
     * 查询我收藏的帖子
     */
    @GET("collect/collected/article")
    suspend fun getCollectedArticles(
        @Query("nextFlag") page: String?,
        @Query("size") pageSize: Int,
    ): ApiResponse<PageResult<ArticleInfo>>

    /**
     * 查询我喜欢的帖子
     */
    @GET("like/liked/article")
    suspend fun getLikedArticles(
        @Query("nextFlag") page: String?,
        @Query("size") pageSize: Int,
    ): ApiResponse<PageResult<ArticleInfo>>

    /**
     * 查询我看过的帖子
     */
    @GET("article/view/history")
    suspend fun getLookedArticles(
        @Query("nextFlag") page: String?,
        @Query("size") pageSize: Int,
    ): ApiResponse<PageResult<ArticleInfo>>

    /**
     * 发布动态
     */
    @POST("article")
    suspend fun publishArticle(@Body param: RequestBody): ApiResponse<String>

    /**
     * 修改动态
     */
    @PUT("article")
    suspend fun updateArticle(@Body param: RequestBody): ApiResponse<Any>

    /***
     * 关注社区
     */
    @POST("community/attention")
    suspend fun followCommunity(@Body param: RequestBody): ApiResponse<Any>

    /***
     * 置顶社区
     */
    @POST("community/top")
    suspend fun topToCommunity(@Body param: RequestBody): ApiResponse<Any>

    /**
     *  查询我的社区
     */
    @GET("community/my")
    suspend fun getMyCommunities(
        @Query("current") page: Int,
        @Query("size") pageSize: Int,
        @Query("communityName") searchName: String?
    ): ApiResponse<PageResult<CommunityInfo>>

    /**
     * 举报社区
     */
    @POST("report/community")
    suspend fun reportCommunity(@Body param: RequestBody): ApiResponse<Any>

    /**
     * 点赞
     */
    @PUT("like/{type}/{id}/{action}")
    suspend fun like(
        @Path("type") type: Int,
        @Path("id") id: String,
        @Path("action") action: Int
    ): ApiResponse<Any>

    /**
     * 收藏
     */
    @PUT("collect/{type}/{id}/{action}")
    suspend fun collect(
        @Path("type") type: Int,
        @Path("id") id: String,
        @Path("action") action: Int
    ): ApiResponse<Any>

    /**
     * 获取帖子的详细内容
     *
     * @param postId 帖子id
     */
    @GET("article/detail")
    suspend fun getArticleDetail(@Query("id") postId: String): ApiResponse<ArticleInfo>

    /**
     * 获取帖子的分享链接
     *
     * @param postId 帖子id
     */
    @GET("article/share")
    suspend fun getArticleShare(@Query("id") postId: String): ApiResponse<String>

    /**
     * 搜索动态
     */
    @GET("search/article")
    suspend fun searchArticle(
        @Query("keyword") keyword: String,
        @Query("nextFlag") nextFlag: String?,
        @Query("size") size: Int
    ): ApiResponse<PageResult<ArticleInfo>>

    /**
     * 搜索
     */
    @GET("search")
    suspend fun search(
        @Query("keyword") keyword: String,
        @Query("nextFlag") nextFlag: String?,
        @Query("size") size: Int,
    ): ApiResponse<GlobalSearchBean>

    /**
     * 查询我评论的文章回复
     */
    @GET("comment/replied")
    suspend fun getReplyComments(
        @Query("nextFlag") nextFlag: String?,
        @Query("size") size: Int,
    ): ApiResponse<PageResult<ReplyCommentInfo>>

    /**
     * 删除我的文章
     */
    @DELETE("article/delete/{id}")
    suspend fun delArticle(@Path("id") id: String?): ApiResponse<Any>

    /**
     * 删除我的回复
     */
    @DELETE("comment/{id}")
    suspend fun deleteComment(@Path("id") commentId: String): ApiResponse<Any>

    /**
     *  关注用户
     */
    @POST("follow/{userId}/{type}")
    suspend fun followUser(
        @Path("userId") userId: String,
        @Path("type") type: Int,
    ): ApiResponse<StatusInfo>

    /**
     * 获取关注社区基础信息
     */
    @GET("community/attention/community/info")
    suspend fun getFollowCommunityInfo(@Query("communityId") communityId: String): ApiResponse<FollowCommunityBean>

}
