/*
 * Declares the Retrofit endpoints for search keywords, home-page map lists, test and upcoming
 * maps, recommendations and rankings as suspend functions, each wrapping its payload in
 * ApiResponse. The two cursor-paged endpoints take a nullable nextFlag plus a size and return
 * PageResult. The test list instead posts a caller-built RequestBody. One instance, obtained from
 * ShRetrofitClient.getApi, is kept in the companion object.
 */
package com.sh.commondata.api.main

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.main.bean.BeOnlineTestMapInfo
import com.sh.commondata.api.main.bean.RankMapInfo
import com.sh.commondata.api.main.bean.SearchKeyword
import com.sh.commondata.net.ShRetrofitClient
import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Keeps wildcards out of the JVM signatures, so the generic types Retrofit reads by reflection
 * stay exact, for example List<SearchKeyword> rather than List<? extends SearchKeyword>. This
 * includes suspend results, which are carried in the continuation parameter.
 */
@JvmSuppressWildcards
interface MainNetApi {

    /**
     * 搜索热词/热榜
     */
    @GET("search/hot")
    suspend fun getHotSearchKeywords(): ApiResponse<List<SearchKeyword>>

    /**
     * 搜索联想词
     */
    @GET("search/associate")
    suspend fun getAssociateSearchKeywords(@Query("keyword") keyword: String): ApiResponse<List<SearchKeyword>>

    /**
     * 搜索默认
     */
    @GET("search/default/tips")
    suspend fun getSearchTips(): ApiResponse<List<SearchKeyword>>
    /***
     * 获取热游
     */
    @GET("search/hot/game")
    suspend fun getHotGame(): ApiResponse<List<MapInfo>>

    /***
     * 获取首页 游戏已上线列表
     */
    @GET("map/list")
    suspend fun getMapList(): ApiResponse<List<MapInfo>>

    /***
     * 获取首页 游戏上新测
     */
    @POST("test/recently/test/list")
    suspend fun getTestMapList(@Body body: RequestBody): ApiResponse<PageResult<MapInfo>>

    /***
     * 获取首页 游戏即将上线
     */
    @GET("test/recently/online/list")
    suspend fun getBeOnlineTestMapList(): ApiResponse<List<BeOnlineTestMapInfo>>

    /**
     * 获取首页推荐地图列表
     */
    @GET("map/sell/list")
    suspend fun getRecommendMapList(): ApiResponse<List<MapInfo>>

    /**
     * 获取推荐地图列表V2
     */
    @GET("map/index")
    suspend fun getRecommendMapListV2(@Query("nextFlag") nextFlag: String?, @Query("size") size: Int): ApiResponse<PageResult<MapInfo>>

    /**
     * 排行榜
     */
    @GET("map/rank")
    suspend fun getRankList(
        @Query("nextFlag") nextFlag: String?,
        @Query("size") size: Int,
        @Query("rankingEnum") type: Int,
    ): ApiResponse<PageResult<RankMapInfo>>

    companion object {

        // Created once, when the companion is first accessed, and shared by every call made
        // through ready.
        val ready: MainNetApi = ShRetrofitClient.getApi(MainNetApi::class.java)
    }
}
