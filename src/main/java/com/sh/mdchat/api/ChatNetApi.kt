/*
 * Declares the Retrofit endpoints for map chat rooms: the IM user signature, the lists of joined
 * and followed rooms, joining, removing and pinning a room, mute status and group online counts.
 * Each method is a suspend function that returns an ApiResponse wrapper, so callers must run it in
 * a coroutine and read the payload from that wrapper. One proxy is built in the companion object,
 * and every caller shares it.
 */
package com.sh.mdchat.api

import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.net.ShRetrofitClient
import com.sh.mdchat.api.bean.FollowChatRoomMapInfo
import com.sh.mdchat.api.bean.GroupCountInfo
import com.sh.mdchat.api.bean.IMUserSig
import com.sh.mdchat.api.bean.MapChatRoomInfo
import com.sh.mdchat.api.bean.MuteInfo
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
 * Retrofit builds the implementation from these annotations at runtime. It leaves a query
 * parameter out of the URL when its value is null, such as nextFlag or keyword.
 */
interface ChatNetApi {

    companion object {
        /**
         * The proxy is created when the companion object is first used and is reused afterwards.
         * All paths below are relative, so they resolve against the base URL of this client.
         */
        val ready = ShRetrofitClient.getApi(ChatNetApi::class.java)
    }

    /**
     * 获取IM的用户签名
     * */
    @GET("im/usersig")
    suspend fun getUserSig(): ApiResponse<IMUserSig>

    /**
     * 获取已加入的地图聊天室列表
     * */
    @GET("user/chatroom/list")
    suspend fun getMapChatRoomList(@Query("current") current: Int, @Query("size") size: Int): ApiResponse<PageResult<MapChatRoomInfo>>

    /**
     * 获取关注地图列表
     * */
    @GET("map/follow/chatroom")
    suspend fun getFollowChatRoomMaps(
        @Query("nextFlag") nextFlag: String?, @Query("size") size: Int, @Query("keyword") keyword: String?
    ): ApiResponse<PageResult<FollowChatRoomMapInfo>>

    /**
     * 加入地图聊天室
     */
    @POST("user/chatroom")
    suspend fun addChatRoom(@Body param: RequestBody): ApiResponse<Any>

    /**
     * 移除地图聊天室
     */
    @DELETE("user/chatroom/{id}")
    suspend fun removeMapChatRoom(@Path("id") id: String): ApiResponse<Any>

    /**
     * 地图聊天室置顶/取消置顶
     */
    @PUT("user/chatroom/{id}/pin")
    suspend fun pinMapChatRoom(@Path("id") id: String, @Query("pinned") pinned: Boolean): ApiResponse<Any>

    /**
     * 获取用户的禁言状态
     * */
    @GET("user/ban-status")
    suspend fun getUserMuteStatus(): ApiResponse<MuteInfo>

    /**
     * 获取群组人数统计信息
     * */
    @GET("im/community/online-count")
    suspend fun getGroupMemberCount(@Query("groupId") groupId: String): ApiResponse<GroupCountInfo>
}
