/*
 * Declares the HTTP endpoints the app calls for shared features such as user login and
 * verification codes, rooms, maps, banners, wallet, tracking and newbie guidance, as a Retrofit
 * interface. Callers take the single instance from the companion's ready and call these suspend
 * functions from a coroutine. Retrofit resolves each relative path against the base URL configured
 * on the client. It fills in arguments by annotation: @Path replaces a placeholder, @Query and
 * @QueryMap become query parameters, and @Body sends a prepared RequestBody unchanged. Each reply
 * is decoded into ApiResponse with the declared bean type. @JvmSuppressWildcards keeps Kotlin from
 * emitting wildcard generics such as Map<String, ? extends Object> for the @QueryMap parameters,
 * which Retrofit would reject when it builds the method.
 */
package com.sh.commondata.api.common

import com.google.gson.JsonObject
import com.sh.commondata.api.common.bean.ActionsInfo
import com.sh.commondata.api.common.bean.Banner
import com.sh.commondata.api.common.bean.BeInvitedBean
import com.sh.commondata.api.common.bean.CoinInfo
import com.sh.commondata.api.common.bean.DisconnectedGameInfo
import com.sh.commondata.api.common.bean.EnterRoomResult
import com.sh.commondata.api.common.bean.FollowGame
import com.sh.commondata.api.common.bean.GameAvailabilityInfo
import com.sh.commondata.api.common.bean.KingKong
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.MapVersion
import com.sh.commondata.api.common.bean.MyMapInfo
import com.sh.commondata.api.common.bean.NewbieGuideMap
import com.sh.commondata.api.common.bean.NewbieGuidePopup
import com.sh.commondata.api.common.bean.NewbieGuideRecommend
import com.sh.commondata.api.common.bean.NotifyCountInfo
import com.sh.commondata.api.common.bean.OnlineStatus
import com.sh.commondata.api.common.bean.OrderInfo
import com.sh.commondata.api.common.bean.OrientInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.StatusInfo
import com.sh.commondata.api.common.bean.TeenageModeStatus
import com.sh.commondata.api.common.bean.UpdateData
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.commondata.api.common.bean.VerifyCodeBean
import com.sh.commondata.net.ShRetrofitClient
import com.sh.network.entity.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * @describe 公用接口
 */
@JvmSuppressWildcards
interface CommonNetApi {

    /**
     * Exposes one shared client so callers never build their own Retrofit proxy. The companion is
     * initialised the first time CommonNetApi.ready is read, not when the interface is merely
     * referenced in a type. Code that only declares a CommonNetApi parameter therefore does not
     * trigger the client lookup. Tests that need a different implementation must pass one in
     * explicitly, because ready is a read-only val.
     */
    companion object {
        /**
         * Computed once, eagerly, when the companion initialises. Every later read returns the
         * same object without calling ShRetrofitClient.getApi again. If getApi throws here, the
         * JVM reports ExceptionInInitializerError on that first read and NoClassDefFoundError on
         * any later access to the companion, so a setup failure cannot be retried through this
         * property. Whatever configuration getApi applies is therefore fixed for the life of the
         * process, as far as this property is concerned.
         */
        val ready: CommonNetApi = ShRetrofitClient.getApi(CommonNetApi::class.java)
    }

    /**
     * 获取登录用户的个人信息
     */
    @GET("user/info/mine")
    suspend fun getUserInfo(): ApiResponse<UserInfo>

    /**
     * 请求验证码(注册、登录、重置密码等)
     */
    @GET("user/verify/code")
    suspend fun getVerifyCode(
        @Query("mobile") mobile: String?,
        @Query("type") type: String,
    ): ApiResponse<VerifyCodeBean>

    /**
     * 验证验证码是否正确(注册、登录、重置密码等)
     */
    @GET("user/code/check")
    suspend fun checkVerifyCode(
        @Query("mobile") mobile: String?,
        @Query("code") code: String,
        @Query("type") type: String,

        ): ApiResponse<Any>

    /**
     * 退出登录
     */
    @POST("user/logout")
    suspend fun loginOut(): ApiResponse<Any>


    /**
     * 获取游戏运营批次信息
     */
    @GET("actions/{scenes}")
    suspend fun configActions(@Path("scenes") scenes: String): ApiResponse<ActionsInfo>

    /**
     * 检查热更新
     */
    @GET("engine/hotupd/check")
    suspend fun checkHotfixUpdate(): ApiResponse<UpdateData>

    /**
     * 检查没有完结的比赛
     */
    @GET("game/disconnected")
    suspend fun getDisconnectedGame(): ApiResponse<DisconnectedGameInfo>

    /**
     * 创建房间
     */
    @POST("game/room")
    suspend fun createRoom(@Body map: RequestBody): ApiResponse<EnterRoomResult>

    /**
     * 检查游戏服务可用状态
     */
    @GET("service/status")
    suspend fun checkGameAvailability(): ApiResponse<GameAvailabilityInfo>

    /**
     * 上报已完成操作
     */
    @POST("track/flag")
    suspend fun reportFlag(@Body map: RequestBody): ApiResponse<Any>

    /**
     * 删除比赛(记录)
     */
    @DELETE("game/vs/{vsId}")
    suspend fun exitGame(@Path("vsId") vsId: String): ApiResponse<Any>

    /**
     * 上报日志
     */
    @POST("track/event")
    suspend fun reportLog(@Body map: RequestBody): ApiResponse<Any>


    /**
     * 提交已安装地图信息
     */
    @POST("map/installed")
    suspend fun installedMap(@Body param: RequestBody): ApiResponse<Any>


    /**
     * 社区举报
     */
    @POST("report/community")
    suspend fun reportCommunity(@Body param: RequestBody): ApiResponse<Any>

    /**
     * 获取Banner
     */
    @GET("banner/banner")
    suspend fun getBanner(@Query("location") location: Int): ApiResponse<List<Banner>>

    /**
     * 获取金刚位
     */
    @GET("kingkong")
    suspend fun getKingKong(@Query("location") location: Int): ApiResponse<List<KingKong>>

    /**
     * 获取通用红点
     */
    @GET("remind/badge/center")
    suspend fun getNotifyCount(): ApiResponse<NotifyCountInfo>

    /**
     * 加入房间（通过邀请方）
     */
    @POST("game/room/be-invited/join")
    suspend fun joinBeInvitedRoom(@Body param: RequestBody): ApiResponse<EnterRoomResult>

    /**
     * 获取房间信息(邀请方)
     */
    @GET("game/room/be-invited/{code}")
    suspend fun getBeInvitedInfo(@Path("code") code: String): ApiResponse<BeInvitedBean>

    /**
     * 关注用户
     */
    @POST("follow/{userId}/{type}")
    suspend fun followUser(
        @Path("userId") userId: String,
        @Path("type") type: Int,
    ): ApiResponse<StatusInfo>

    /**
     * 获取屏幕方向配置
     */
    @POST("channel/screen/setting")
    suspend fun getScreenOrientInfo(): ApiResponse<OrientInfo>

    /**
     * 获取悬浮窗数据
     */
    @GET("suspend/banner/list")
    suspend fun getSuspendedBanner(): ApiResponse<List<Banner>>

    /**
     * 获取金币信息
     */
    @GET("wallet/coin/info")
    suspend fun getWalletCoinInfo(@QueryMap param: Map<String, Any>): ApiResponse<CoinInfo>

    /**
     * 获取新手指引地图列表
     */
    @GET("user/beginner/anonymous/map/list/")
    suspend fun getNewbieGuideMapList(): ApiResponse<List<NewbieGuideMap>>

    /**
     * 获取新手指引推荐
     */
    @GET("user/beginner/recommend/list")
    suspend fun getNewbieGuideRecommendList(@Query("mapMapping") mapMapping: String): ApiResponse<NewbieGuideRecommend>

    /**
     * 点击新手指引确认按钮
     */
    @POST("user/beginner/clicked")
    suspend fun reportNewbieGuideClicked(@Body param: RequestBody): ApiResponse<Any>

    /**
     * 检查新手指引开关
     */
    @GET("user/beginner/popup")
    suspend fun checkNewbieGuidePopup(): ApiResponse<NewbieGuidePopup>

    /**
     * 开启新手指引 对局
     */
    @POST("user/beginner/game/start")
    suspend fun startNewbieGuideGame(@Body param: RequestBody): ApiResponse<JsonObject>

    /**
     * check 用户登录状态
     */
    @GET("user/login/status")
    suspend fun checkUserLoginStatus(): ApiResponse<Any>

    /**
     * 检查地图版本
     */
    @GET("map/version")
    suspend fun getMapVersion(@QueryMap param: Map<String, Any>): ApiResponse<MapVersion>

    /**
     * 获取地图版本
     */
    @GET("map/versions")
    suspend fun getMapVersions(@Query("mapIds") mapIds: String): ApiResponse<List<MapVersion>>

    /**
     * 检查更新
     */
    @GET("app/version/check")
    suspend fun checkAppUpdate(): ApiResponse<UpdateData>

    /**
     * 获取我的地图
     */
    @GET("map/played")
    suspend fun getMyMaps(
        @Query("current") current: Int,
        @Query("size") size: Int,
    ): ApiResponse<PageResult<MyMapInfo>>

    /**
     * 获取收藏的地图
     */
    @GET("map/follow")
    suspend fun getFollowMaps(@QueryMap param: Map<String, Any>): ApiResponse<PageResult<FollowGame>>

    /**
     * 上传在线时长
     */
    @POST("user/online")
    suspend fun uploadOnlineTime(
        @Query("seconds") seconds: Int,
        @Query("scene") scene: Int,
    ): ApiResponse<OnlineStatus>

    /**
     * 上传日志文件
     */
    @POST("track/event/bulk")
    suspend fun uploadLogFile(
        @Body file: RequestBody,
        @Query("id") id: String,
    ): ApiResponse<Any>


    /**
     * 获取订单信息
     */
    @GET("unify-pay/{id}")
    suspend fun getOrderInfo(@Path("id") id: String): ApiResponse<OrderInfo>

    /**
     * 获取未成年信息
     */
    @GET("user/teen-mode/status")
    suspend fun getTeenModeStatus(): ApiResponse<TeenageModeStatus>

    /**
     * 卸载地图
     */
    @POST("map/uninstall")
    suspend fun unInstallMap(@Body param: RequestBody): ApiResponse<Any>

    /**
     * 获取unity版本地图
     */
    @GET("map/unity/list")
    suspend fun getUnityTestMaps(): ApiResponse<List<MapInfo>>
}
