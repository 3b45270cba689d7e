/*
 * Declares a Retrofit service for the map feature: search and discovery listings, map details,
 * comments, sign-in, tasks, lotteries, experience books, game rooms and map chat rooms. Every call
 * is a suspend function, so it must run inside a coroutine, and each one wraps its payload in
 * ApiResponse for the caller to unwrap. Paths are relative and resolve against whatever base URL
 * ShRetrofitClient builds the service with. Endpoints that take a RequestBody leave building that
 * body to the caller. @JvmSuppressWildcards makes the generic types Retrofit reads by reflection
 * appear without wildcards.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.commondata.api.map.bean.AllMapInfo
import com.sh.commondata.api.map.bean.FindGameInfo
import com.sh.commondata.api.map.bean.FindMapTagInfo
import com.sh.commondata.api.map.bean.MapCommentDetail
import com.sh.commondata.api.map.bean.MapEXPBookInfo
import com.sh.commondata.api.map.bean.MapLotteryBroadcast
import com.sh.commondata.api.map.bean.MapLotteryData
import com.sh.commondata.api.map.bean.MapLotteryDrawResult
import com.sh.commondata.api.map.bean.MapLotteryListVo
import com.sh.commondata.api.map.bean.MapLotteryRecordData
import com.sh.commondata.api.map.bean.MapUserRankBean
import com.sh.commondata.api.map.bean.UseExpBookResult
import com.sh.commondata.api.map.bean.UserMap
import com.sh.commondata.api.mine.bean.TaskTypeInfo
import com.sh.commondata.net.ShRetrofitClient
import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * @描述 地图相关模块请求
 */
@JvmSuppressWildcards
interface MapNetApi {

    /**
     * The companion holds the one shared instance for callers that don't build their own.
     */
    companion object {
        /**
         * The instance is built once, when the companion is first initialized, and every caller of
         * ready then shares it.
         */
        val ready: MapNetApi = ShRetrofitClient.getApi(MapNetApi::class.java)
    }

    /**
     * 地图搜索
     */
    @GET("search/map/v2")
    suspend fun searchMap(@Query("keyword") keyword: String?, @Query("nextFlag") nextFlag: String?, @Query("size") size: Int): ApiResponse<PageResult<MapInfo>>

    /**
     * 地图推荐
     */
    @GET("find/map/index")
    suspend fun findRecommend(): ApiResponse<FindGameInfo>

    /**
     * Reads the sign-in state for a map as a list of SignInfo, while mapSign performs the sign-in
     * and returns the TaskReward list.
     */
    @GET("task/map/sign/info")
    suspend fun getMapSignInfoList(@Query("mapId") mapId: String): ApiResponse<List<SignInfo>>

    /**
     * The filter travels in the POST body instead of query parameters, yet the result uses the
     * same PageResult<MapInfo> shape as searchMap.
     */
    @POST("map/list")
    suspend fun getAllMap(@Body param: RequestBody): ApiResponse<PageResult<MapInfo>>

    /**
     * Fetches a single comment by its id, unlike getMapCommentList, which pages through all
     * comments of a map.
     */
    @GET("map/comment/info")
    suspend fun getMapCommentDetail(@Query("commentId") commentId: String): ApiResponse<MapCommentDetail>

    /**
     * The lotteryId is put into the path as a segment, so Retrofit URL-encodes it, and it has to
     * be non-empty to form a valid path.
     */
    @GET("map/lottery/{lotteryId}")
    suspend fun getMapLotteryDetail(@Path("lotteryId") lotteryId: String): ApiResponse<MapLotteryData>

    /**
     * Takes no parameters, and the server decides the tag list for the discovery section.
     */
    @GET("find/map/tags")
    suspend fun getFindMapTags(): ApiResponse<List<FindMapTagInfo>>


    /**
     * Paged like getAllMap but with AllMapInfo items, so the two lists can't share an item type.
     */
    @POST("find/map/all")
    suspend fun getFindAllMap(@Body param: RequestBody): ApiResponse<PageResult<AllMapInfo>>

    /**
     * 创建房间
     */
    @POST("game/room")
    suspend fun createRoom(@Body map: RequestBody): ApiResponse<EnterRoomResult>

    /**
     * 获取地图详情
     */
    @GET("map/infoV2")
    suspend fun getMapDetail(@Query("mapId") mapId: String): ApiResponse<MapDetail>


    /**
     * 地图签到
     */
    @GET("task/map/sign")
    suspend fun mapSign(@Query("mapId") mapId: String): ApiResponse<List<TaskReward>>

    /*地图分享成功*/
    @GET("map/share")
    suspend fun mapShareSuccess(@Query("mapId") mapId: String): ApiResponse<Any>


    /**
     * 获取地图任务红点
     */
    @GET("map/task/red")
    suspend fun getMapTaskRed(@Query("mapId") mapId: String): ApiResponse<Int>

    /**
     * Keyed by lotteryId as a query parameter, whereas getMapLotteryDetail puts the same id into
     * the path.
     */
    @GET("map/lottery/broadcast")
    suspend fun getMapLotteryBroadcast(@Query("lotteryId") lotteryId: String): ApiResponse<List<MapLotteryBroadcast>>

    /**
     * Pages by a page number and a size, unlike searchMap, which pages with a nextFlag cursor.
     */
    @GET("map/map/work/list")
    suspend fun getUserMapList(
        @Query("userId") userId: String,
        @Query("current") current: Int,
        @Query("size") size: Int
    ): ApiResponse<PageResult<UserMap>>

    /**
     * 查找房间
     */
    @GET("game/room/one")
    suspend fun searchRoom(@Query("roomNo") roomNo: String): ApiResponse<RoomInfo>

    /**
     * 用户评论信息
     */
    @GET("map/comment/my/comment")
    suspend fun getUserComments(
        @Query("userId") userId: String,
        @Query("current") current: Int,
        @Query("size") size: Int = 20
    ): ApiResponse<PageResult<MapCommentInfo>>

    /**
     * 开放申请权限
     */
    @GET("test/apply/for/test")
    suspend fun applyTest(@Query("mapId") mapId: String): ApiResponse<Any>

    /**
     * The reply is typed Any, so callers can only act on the status in ApiResponse.
     */
    @GET("test/reserve")
    suspend fun testReserve(@Query("mapId") mapId: String): ApiResponse<Any>

    /**
     * 获取用户地图排行信息
     */
    @GET("map/user/rank")
    suspend fun getMapUserRank(@Query("mapId") mapId: String): ApiResponse<MapUserRankBean>

    /**
     * 地图评论
     */
    @GET("map/comment/list")
    suspend fun getMapCommentList(
        @Query("mapId") mapId: String,
        @Query("current") current: Int,
        @Query("size") size: Int = 20,
        @Query("sortType") sortType: Int
    ): ApiResponse<PageResult<MapCommentInfo>>

    /**
     * 地图评论
     */
    @GET("map/comment/reaction")
    suspend fun mapCommentReaction(
        @Query("commentId") commentId: String,
        @Query("reactionRequest") reactionRequest: String
    ): ApiResponse<Any>


    /**
     * 获取指定作者的地图列表
     */
    @GET("map/author/map/list")
    suspend fun getAuthorMapList(@Query("authorId") authorId: String?): ApiResponse<List<MapDetail>>

    /**
     * 收藏地图
     */
    @POST("map/collect")
    suspend fun collectMap(@Body param: RequestBody): ApiResponse<Any>

    /**
     * 发布评论
     */
    @POST("map/comment/save")
    suspend fun addMapComment(@Body param: RequestBody): ApiResponse<Any>

    /**
     * 更新评论
     */
    @POST("map/comment/update")
    suspend fun updateMapComment(@Body param: RequestBody?): ApiResponse<Any>

    /**
     * 删除评论
     */
    @DELETE("map/comment/delete")
    suspend fun deleteMapComment(@Query("commentId") commentId: String): ApiResponse<Any>

    /**
     * 加入图组
     */
    @POST("map/chatroom/{mapId}/join")
    suspend fun joinMapChatRoom(@Path("mapId") mapId: String): ApiResponse<Any>

    /**
     * 退出图组
     */
    @POST("map/chatroom/{mapId}/exit")
    suspend fun exitMapChatRoom(@Path("mapId") mapId: String): ApiResponse<Any>

    /**
     * Page number and size are Long here but Int on the other paged calls; either way Retrofit
     * writes them as decimal query values.
     */
    @GET("map/lottery/record")
    suspend fun getMapLotteryRecord(
        @Query("lotteryId") lotteryId: String,
        @Query("current") current: Long,
        @Query("size") size: Long
    ): ApiResponse<PageResult<MapLotteryRecordData>>

    /**
     * Looks up lotteries by mapId, while the other lottery calls need a lotteryId.
     */
    @GET("map/lottery")
    suspend fun getMapLottery(@Query("mapId") mapId: String): ApiResponse<MapLotteryListVo>

    /**
     * Lists the available experience books; useMapEXPBook consumes one through a body the caller
     * builds.
     */
    @GET("exp/book/list")
    suspend fun getExpBooks(): ApiResponse<List<MapEXPBookInfo>>

    /**
     * Performs a draw and returns the outcome as MapLotteryDrawResult, with the draw parameters
     * sent in the body.
     */
    @POST("map/lottery/draw")
    suspend fun getMapLotteryDraw(@Body param: RequestBody?): ApiResponse<MapLotteryDrawResult>

    /**
     * Shares a game room into a map chat room, and the body the caller builds says which room and
     * which chat room.
     */
    @POST("game/room/share/map-chatroom")
    suspend fun shareRoomByChatRoom(@Body param: RequestBody): ApiResponse<Any>


    @GET("map/task/list")
    suspend fun getMapTaskList(@Query("mapId") mapId: String, @Query("type") type: String?): ApiResponse<List<TaskGroup>>

    /**
     * 使用经验书
     */
    @POST("exp/book/use")
    suspend fun useMapEXPBook(@Body param: RequestBody): ApiResponse<UseExpBookResult>

    /**
     * Returns the task type info for one map as a single TaskTypeInfo, not as a list.
     */
    @GET("map/task/type")
    suspend fun getMapTaskTypes(@Query("mapId") mapId: String): ApiResponse<TaskTypeInfo>

    /**
     * Sent as a POST with no body, since taskId goes in the query string.
     */
    @POST("map/task/reward")
    suspend fun receiveMapTaskReward(@Query("taskId") taskId: String): ApiResponse<List<TaskReward>>
}
