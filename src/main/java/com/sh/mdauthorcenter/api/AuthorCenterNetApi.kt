/*
 * Declares the Retrofit endpoints for an author's maps and temporary shop items, each a suspend
 * call wrapped in ApiResponse. Callers use the shared instance in ready, which ShRetrofitClient
 * creates once when the companion is first touched.
 */
package com.sh.mdauthorcenter.api

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.commondata.net.ShRetrofitClient
import com.sh.mdauthorcenter.bean.TempItemData
import com.sh.network.entity.ApiResponse

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthorCenterNetApi {

    /**
     * 获取作者 - 地图信息
     */
    @GET(value = "map/box/author/map/info")
    suspend fun getAuthorCenterMapDetail(@Query("mapId") mapId: String): ApiResponse<MapDetail>

    /**
     * Paged by current and size, returning one PageResult of maps.
     */
    @GET("map/box/author/map/list")
    suspend fun getAuthorCenterTestMapList(
        @Query("type") type: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): ApiResponse<PageResult<MapInfo>>

    /**
     * The filter body is sent as given, so the caller builds and serializes the RequestBody.
     */
    @POST("temp/item/list")
    suspend fun getTempItemList(@Body param: RequestBody): ApiResponse<PageResult<TempItemData>>

    /**
     * Both updates go over GET with their values as query strings; the response body is untyped.
     */
    @GET("temp/item/count")
    suspend fun updateTempItemCount(
        @Query("shopItemId") shopItemId: String,
        @Query("count") count: String
    ): ApiResponse<Any>

    @GET("temp/item/status")
    suspend fun updateTempItemStatus(
        @Query("shopItemId") shopItemId: String,
        @Query("type") type: String
    ): ApiResponse<Any>

    companion object {
        val ready: AuthorCenterNetApi = ShRetrofitClient.getApi(AuthorCenterNetApi::class.java)
    }
}
