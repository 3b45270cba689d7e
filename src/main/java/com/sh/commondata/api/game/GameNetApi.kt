/*
 * Declares the suspend HTTP endpoints for game rooms and related lookups, each returning an
 * ApiResponse. Creating, joining and quick-joining a room all yield an EnterRoomResult from a
 * caller-built RequestBody. setRoom instead targets one room through its roomId path segment. Room
 * lists, chat history, recent playmates and friends take a caller-built Map through @QueryMap, so
 * the query keys and paging fields come entirely from the caller. Each map value is turned into a
 * string.
 */
package com.sh.commondata.api.game

import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.RoomChatMessage
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.game.bean.InviteFriendBean
import com.sh.commondata.api.game.bean.InviteShareLink
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.commondata.net.ShRetrofitClient
import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Keeps Map<String, Any> and the generic return types free of Java wildcards, so Retrofit sees
 * them as declared.
 */
@JvmSuppressWildcards
interface GameNetApi {
    companion object {
        /**
         * Holds one shared instance from ShRetrofitClient.getApi, created on first access to the
         * companion.
         */
        val ready = ShRetrofitClient.getApi(GameNetApi::class.java)
    }

    /**
     * 设置房间
     * @param roomId 房间id
     */
    @PUT("game/room/{roomId}")
    suspend fun setRoom(
        @Path("roomId") roomId: String, @Body param: RequestBody
    ): ApiResponse<Any>

    /**
     * 查询房间列表
     */
    @GET("game/room/list")
    suspend fun getRoomList(@QueryMap param: Map<String, Any>): ApiResponse<PageResult<RoomInfo>>

    /**
     * 创建房间
     */
    @POST("game/room")
    suspend fun createRoom(@Body map: RequestBody): ApiResponse<EnterRoomResult>

    /**
     * 获取房间内消息记录
     */
    @GET("game/room/chat/history")
    suspend fun getRoomChatHistory(@QueryMap param: Map<String, Any>): ApiResponse<PageResult<RoomChatMessage>>

    /**
     * 加入房间
     */
    @POST("game/room/join")
    suspend fun joinRoom(@Body map: RequestBody): ApiResponse<EnterRoomResult>

    /**
     * 快速加入
     */
    @POST("game/room/join/quick")
    suspend fun quickJoinRoom(@Body param: RequestBody): ApiResponse<EnterRoomResult>

    /**
     * 查询最近游玩玩家
     */
    @GET("game/recent-playmate")
    suspend fun getOnlinePlayer(@QueryMap param: Map<String, Any>): ApiResponse<PageResult<InviteFriendBean>>

    /**
     * 查询好友列表
     */
    @GET("follow/friends")
    suspend fun getFriends(@QueryMap param: Map<String, Any>): ApiResponse<PageResult<InviteFriendBean>>

    /**
     * 邀请分享链接
     */
    @GET("game/room/invite/share-link")
    suspend fun getInviteShareLink(@Query("roomId") roomId: String): ApiResponse<InviteShareLink>

    /**
     * 邀请好友加入房间
     */
    @POST("game/room/invite")
    suspend fun inviteFriendJoinRoom(@Body param: RequestBody): ApiResponse<Any>

    /**
     * 推荐地图
     */
    @POST("map/recommend")
    suspend fun recommendMap(@Body param: RequestBody): ApiResponse<Int>

    /**
     * 获取地图详情
     *
     * @param mapId 地图id
     */
    @GET("map/infoV2")
    suspend fun getMapDetail(@Query("mapId") mapId: String): ApiResponse<MapDetail>

}
