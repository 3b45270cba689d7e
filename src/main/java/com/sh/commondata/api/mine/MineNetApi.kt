/*
 * Declares the HTTP endpoints behind the user's profile area as one Retrofit service: social
 * follows, friends and blacklists, wallet, recharge and commission withdrawals, backpack props and
 * treasure boxes, tasks and sign-in, mall goods and orders, and FAQ and feedback. Each suspend
 * method becomes one request. @Path values fill URL segments, @Query and @QueryMap add query
 * parameters, and @Body sends a RequestBody that the caller has already encoded. Every reply is
 * decoded into an ApiResponse of the declared type. The interface keeps no state between calls and
 * enforces no call order; callers reach it through the companion's ready instance.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.StatusInfo
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.commondata.api.common.bean.UserInfo
import com.sh.commondata.api.mine.bean.AccountSafeBean
import com.sh.commondata.api.mine.bean.ActionUserInfo
import com.sh.commondata.api.mine.bean.ActivityCenterInfo
import com.sh.commondata.api.mine.bean.BindResult
import com.sh.commondata.api.mine.bean.BuyResult
import com.sh.commondata.api.mine.bean.BuySuccessResult
import com.sh.commondata.api.mine.bean.CalculateOrderPriceBean
import com.sh.commondata.api.mine.bean.CanBeInviteInfo
import com.sh.commondata.api.mine.bean.CheckAccountCancel
import com.sh.commondata.api.mine.bean.CheckKnapsackBean
import com.sh.commondata.api.mine.bean.CheckMessageRewardBean
import com.sh.commondata.api.mine.bean.CommissionBalanceInfo
import com.sh.commondata.api.mine.bean.CommissionDayInfo
import com.sh.commondata.api.mine.bean.CommissionInfo
import com.sh.commondata.api.mine.bean.CommissionInviteAutoInfo
import com.sh.commondata.api.mine.bean.CommissionInviteInfo
import com.sh.commondata.api.mine.bean.CommissionWithdrawInfo
import com.sh.commondata.api.mine.bean.CommonUserInfo
import com.sh.commondata.api.mine.bean.Diamond
import com.sh.commondata.api.mine.bean.FaqInfo
import com.sh.commondata.api.mine.bean.FaqTypeInfo
import com.sh.commondata.api.mine.bean.FeedbackHistory
import com.sh.commondata.api.mine.bean.FeedbackHistoryList
import com.sh.commondata.api.mine.bean.FirstRechargeActivityData
import com.sh.commondata.api.mine.bean.FirstRechargeActivityRewardData
import com.sh.commondata.api.mine.bean.FriendApplyInfo
import com.sh.commondata.api.mine.bean.FriendListInfo
import com.sh.commondata.api.mine.bean.FriendSearchInfo
import com.sh.commondata.api.mine.bean.HorizontalActivityInfo
import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.commondata.api.mine.bean.KnapsackSubCategoryBean
import com.sh.commondata.api.mine.bean.MallOrder
import com.sh.commondata.api.mine.bean.MallOrderProductCategory
import com.sh.commondata.api.mine.bean.MapGiftPack
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.commondata.api.mine.bean.MapGoodsRelated
import com.sh.commondata.api.mine.bean.MapStore
import com.sh.commondata.api.mine.bean.MapStoreDetail
import com.sh.commondata.api.mine.bean.MessageInfo
import com.sh.commondata.api.mine.bean.MessageReplyInfo
import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.commondata.api.mine.bean.PlatformProductCategory
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.commondata.api.mine.bean.PushInfo
import com.sh.commondata.api.mine.bean.RechargeBean
import com.sh.commondata.api.mine.bean.RechargeConfigInfo
import com.sh.commondata.api.mine.bean.RepeatGoodsInfo
import com.sh.commondata.api.mine.bean.RxCoinBill
import com.sh.commondata.api.mine.bean.RxCoinStatistics
import com.sh.commondata.api.mine.bean.SevenDayData
import com.sh.commondata.api.mine.bean.SevenDayRewardItem
import com.sh.commondata.api.mine.bean.TaskTypeInfo
import com.sh.commondata.api.mine.bean.TreasureBoxBean
import com.sh.commondata.api.mine.bean.TreasureChest
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.commondata.api.mine.bean.TreasureRewardList
import com.sh.commondata.api.mine.bean.UseExpCardInfo
import com.sh.commondata.api.mine.bean.UserSpaceInfo
import com.sh.commondata.api.mine.bean.WalletBillData
import com.sh.commondata.api.mine.bean.WalletInfo
import com.sh.commondata.api.mine.bean.WithdrawCheckInfo
import com.sh.commondata.api.mine.bean.WithdrawSignInfo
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

@JvmSuppressWildcards
interface MineNetApi {

    /**
     * 获取用户空间
     */
    @GET("user/zone/{id}")
    suspend fun getUserSpace(@Path("id") id:String): ApiResponse<UserSpaceInfo>

    /**
     * 关注取关
     */
    @POST("follow/{userId}/{type}")
    suspend fun followUser(@Path("userId") userId:String, @Path("type") type:Int): ApiResponse<StatusInfo>

    /**
     * 消息头像
     */
    @GET("user/avatar")
    suspend fun getAvatarList(): ApiResponse<List<String>>

    /**
     * 设置推送开关
     */
    @PUT("user/push-setting")
    suspend fun setPush(@Query("id") id:String, @Query("on") on:Boolean): ApiResponse<Any>

    /**
     * 获取钱包信息
     */
    @GET("wallet/info")
    suspend fun getWalletInfo(): ApiResponse<WalletInfo>

    /**
     * 获取钱包账单
     */
    @GET("wallet/billList")
    suspend fun getWalletBillList(@Query("type") type:Int,
                                  @Query("direction") direction:Int?,
                                  @Query("current") current:Int,
                                  @Query("size") size:Int): ApiResponse<PageResult<WalletBillData>>

    /**
     * 提币签名
     */
    @GET("yzh/sign")
    suspend fun commissionWithdrawSign(): ApiResponse<WithdrawSignInfo>

    /**
     * 获取我的粉丝列表
     */
    @GET("follow/fans/mine")
    suspend fun getMyFans(@Query("current") current: Int,
                          @Query("size") size: Int = 20): ApiResponse<PageResult<CommonUserInfo>>

    /**
     * 获取我的关注用户
     */
    @GET("follow/followed/mine")
    suspend fun getMyFocus(@Query("keyword") keyword:String?,
                           @Query("mutualOnly") mutualOnly:Boolean,
                           @Query("current") current:Int,
                           @Query("size") size:Int = 20): ApiResponse<PageResult<CommonUserInfo>>

    /**
     * 获取用户关注列表
     */
    @GET("follow/followed/{userId}")
    suspend fun getUserFocus(@Path("userId") userId:String,
                             @Query("current") current:Int,
                             @Query("size") size:Int = 20): ApiResponse<PageResult<CommonUserInfo>>

    /**
     * 获取用户粉丝列表
     */
    @GET("follow/fans/{userId}")
    suspend fun getUserFans(@Path("userId") userId:String,
                             @Query("current") current:Int,
                             @Query("size") size:Int = 20): ApiResponse<PageResult<CommonUserInfo>>

    /**
     * 搜索用户
     */
    @GET("search/user")
    suspend fun searchUser(@Query("keyword") keyword:String): ApiResponse<List<UserInfo>>

    /**
     * 搜索用户v2
     */
    @GET("search/user/v2")
    suspend fun searchUserV2(@QueryMap options:Map<String, Any?>): ApiResponse<PageResult<UserInfo>>

    /**
     * 更新用户信息
     */
    @POST("user/info/update")
    suspend fun updateUser(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 关注社区
     */
    @GET("community/attention/community")
    suspend fun focusCommunity(@Query("communityId") communityId: String): ApiResponse<Any>

    /**
     * 获取关注的社区列表
     */
    @GET("community/list")
    suspend fun getFocusCommunity(@Query("userId") userId:String?,
                                  @Query("current") current: Int,
                                  @Query("size") size: Int = 20): ApiResponse<PageResult<CommunityInfo>>

    /**
     * 获取关注的地图
     */
    @GET("map/follow")
    suspend fun getFocusMaps(@Query("userId") userId:String?,
                             @Query("nextFlag") nextFlag:String?,
                             @Query("size") size:Int = 20): ApiResponse<PageResult<MapInfo>>

    /**
     * 获取好友列表
     */
    @GET("friend/list")
    suspend fun getMyFriendList(@QueryMap option: Map<String, Any?>): ApiResponse<PageResult<FriendListInfo>>

    /**
     * 获取消息列表
     */
    @GET("notice/list")
    suspend fun getMessageList(@Query("current") current: Int,
                               @Query("size") size: Int): ApiResponse<PageResult<MessageInfo>>

    /**
     * 获取关注列表
     */
    @GET("follow/list")
    suspend fun getFollowList(@Query("current") current: Int,
                              @Query("size") size: Int = 20): ApiResponse<PageResult<ActionUserInfo>>

    /**
     * 检查账号是否可以注销
     */
    @GET("user/cancel/check")
    suspend fun checkAccountCancel(): ApiResponse<CheckAccountCancel>

    /**
     * 账号注销
     */
    @POST("user/cancel")
    suspend fun accountCancel(): ApiResponse<Any>

    /**
     * 更新手机号
     */
    @GET("user/update/mobile")
    suspend fun updateMobile(@Query("mobile") mobile:String, @Query("code") code:String): ApiResponse<Any>

    /**
     * 实名认证
     */
    @PUT("user/verify/real")
    suspend fun realNameVerify(@Query("name") name:String,@Query("idCard") idCard:String): ApiResponse<Any>

    /**
     * 绑定第三方通道
     */
    @POST("user/bind/channel")
    suspend fun bindThirdChannel(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 解绑定第三方通道
     */
    @GET("user/unbind/channel")
    suspend fun unBindThirdChannel(@Query("channel") channel:String): ApiResponse<Any>

    /**
     * 设置密码
     */
    @PUT("user/setpwd")
    suspend fun putSetPwd(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 获取账号安全信息
     */
    @GET("user/info/setting")
    suspend fun getAccountSafeData(): ApiResponse<AccountSafeBean>

    /**
     * 获取地图的礼包列表
     */
    @GET("goods/pack/list")
    suspend fun getGiftPackList(@Query("mapId") mapId:String): ApiResponse<List<MapGiftPack>>

    /**
     * 礼包购买的计算
     */
    @GET("goods/pack/price/calculation")
    suspend fun calculateGiftPackOrderPrice(@Query("id") packId:String, @Query("useUniversalPoint") useUniversalPoint:Boolean): ApiResponse<CalculateOrderPriceBean>

    /**
     * 获取礼包详情
     */
    @GET("goods/pack/detail")
    suspend fun getGiftPackDetail(@Query("packId") packId:String): ApiResponse<MapGiftPack>

    /**
     * 道具礼品购买
     */
    @POST("goods/pack/purchase")
    suspend fun buyGiftPack(@Body body: RequestBody): ApiResponse<Command>

    /**
     * 兑换礼包码
     */
    @POST("gift-pack/redeem")
    suspend fun redeemCode(@Query("code")code:String): ApiResponse<List<RewardData>>

    /**
     * 获取充值信息
     */
    @GET("rx-coin/recharge/config")
    suspend fun getRechargeConfig(): ApiResponse<RechargeConfigInfo>

    /**
     * 充值购买
     */
    @POST("rx-coin/recharge/order")
    suspend fun recharge(@Body body: RequestBody): ApiResponse<RechargeBean>

    /**
     * 校验是否有禮物包是重复物品
     */
    @GET("goods/pack/repeated/item/return")
    suspend fun isRepeatGoods(@Query("id")packId:String): ApiResponse<RepeatGoodsInfo>

    /**
     * 获取背包地圖列表
     */
    @GET("backpack/issuer/list")
    suspend fun getKnapsackMapList(@Query("keyword")keyword:String?, @Query("sort")sort:String?): ApiResponse<List<KnapsackMapBean>>

    /**
     * 获取子分类
     */
    @GET("backpack/sub-category/list")
    suspend fun getKnapsackSubCategory(@Query("category")category:String?, @Query("issuerId")issuerId:String?): ApiResponse<List<KnapsackSubCategoryBean>>

    /**
     * 获取背包道具列表
     */
    @GET("backpack/list")
    suspend fun getPropList(@Query("category")category:String?, @Query("subCategoryId")subCategoryId:String?, @Query("issuerId")issuerId:String?): ApiResponse<List<PropInfo>>

    /**
     * 使用道具
     */
    @PUT("backpack/use")
    suspend fun useProp(@Query("id")id:String): ApiResponse<Any>

    /**
     * 佩戴道具
     */
    @PUT("backpack/wear")
    suspend fun wearProp(@Query("id")id:String, @Query("wear")wear:Boolean): ApiResponse<Any>

    /**
     * 获取钥匙宝箱列表
     */
    @GET("treasure/box/list")
    suspend fun getTreasureBoxList(@Query("mapId")mapId:String): ApiResponse<TreasureBoxBean>

    /**
     * 开启宝箱
     */
    @GET("treasure/box/draw")
    suspend fun extractTreasureBox(@Query("boxId")boxId:String,@Query("drawCount")drawCount:Int, @Query("useCommonVoucher")useCommonVoucher:Boolean): ApiResponse<List<TreasureRewardItem>>

    /**
     * 兑换普通门票
     */
    @POST("treasure/box/voucher/exchange")
    suspend fun exchangeTicket(@Body body: RequestBody): ApiResponse<BuyResult>

    /**
     * 获取宝箱奖励
     */
    @GET("treasure/box/reward/list")
    suspend fun getTreasureRewardList(@Query("boxId")boxId:String): ApiResponse<TreasureRewardList>

    /**
     * 获取地图宝箱
     */
    @GET("treasure/box/map/list")
    suspend fun getTreasureMapList(@Query("mapId")mapId:String): ApiResponse<List<TreasureChest>>

    /**
     * 设置通用门票偏好
     */
    @POST("treasure/box/set/preference")
    suspend fun setCommonTicketPreference(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 获取宝箱公告
     */
    @GET("treasure/box/notice")
    suspend fun getTreasureBoxNotice(): ApiResponse<String>

    /**
     * 获取充值统计
     */
    @GET("rx-coin/recharge/statistics")
    suspend fun getRechargeStatistics(@QueryMap params: Map<String, Any?>): ApiResponse<RxCoinStatistics>

    /**
     * 获取交易流水
     */
    @GET("rx-coin/bills")
    suspend fun getRxCoinBills(@QueryMap params: Map<String, Any?>): ApiResponse<PageResult<RxCoinBill>>

    /**
     * 获取消息推送列表
     */
    @GET("user/push-settings")
    suspend fun getPushSettings(): ApiResponse<List<PushInfo>>

    /**
     * 个人中心活动列表
     */
    @GET("activity/list")
    suspend fun getActivityList(): ApiResponse<List<ActivityCenterInfo>>

    /**
     * 个人中心横排活动列表
     */
    @GET("horizontal/activity/list")
    suspend fun getHorizontalActivityList(): ApiResponse<List<HorizontalActivityInfo>>

    /**
     * 按类型获取任务列表
     */
    @GET("task/list")
    suspend fun getTaskList(@Query("type")taskType:String?): ApiResponse<List<TaskGroup>>

    /**
     * 奖励列表
     */
    @GET("seven/day/grant")
    suspend fun getSevenDayGrant(@Query("sevenDayRewardId")sevenDayRewardId:String): ApiResponse<List<SevenDayRewardItem>>

    /**
     * 七日签到数据
     */
    @GET("seven/day/task")
    suspend fun getSevenDayTask(@Query("taskId")taskId:String): ApiResponse<SevenDayData>

    /**
     * 七日签到规则注意事项
     */
    @GET("seven/day/rules/note")
    suspend fun getSevenDayRulesNote(): ApiResponse<String>

    /**
     * 体验卡信息
     */
    @GET("exp/card/info")
    suspend fun getUseExpCardInfo(): ApiResponse<UseExpCardInfo>

    /**
     * 任务签到
     */
    @GET("task/sign")
    suspend fun sign(): ApiResponse<List<TaskReward>>

    /**
     * 领取任务奖励
     */
    @POST("task/reward")
    suspend fun receiveReward(@Query("taskId") taskId: String): ApiResponse<List<TaskReward>>

    /**
     * 每日任务/签到
     */
    @GET("task/sign/info")
    suspend fun getSignInfo(): ApiResponse<List<SignInfo>>

    /**
     * 任务类型
     */
    @GET("task/type")
    suspend fun getTaskTypes(): ApiResponse<TaskTypeInfo>

    /**
     * 地图店铺列表
     */
    @POST("map/goods/list")
    suspend fun getMallHomeMapStore(@Body body: RequestBody): ApiResponse<PageResult<MapStore>>

    /**
     * 搜索地图商品
     */
    @POST("map/goods/search")
    suspend fun getMapStores(@Body body: RequestBody): ApiResponse<PageResult<MapStore>>

    /**
     * 首充活动通知
     */
    @GET("first/recharge/activity/notice")
    suspend fun getFirstRechargeActivityNotice(): ApiResponse<String>

    /**
     * 首充活动详情
     */
    @GET("first/recharge/activity/detail")
    suspend fun getFirstRechargeActivityDetail(@Query("activityId") activityId: String): ApiResponse<FirstRechargeActivityData>

    /**
     * 首充活动奖励领取
     */
    @GET("first/recharge/activity/reward")
    suspend fun getFirstRechargeActivityReward(@Query("activityId") activityId: String,@Query("taskName") taskName: String): ApiResponse<FirstRechargeActivityRewardData>

    /**
     * 商城首页金刚位
     */
    @GET("mall/home/king-kong")
    suspend fun getMallHomeKingKong(): ApiResponse<List<Diamond>>

    /**
     * 获取地图上架商品列表
     */
    @POST("map/goods/shop/pager")
    suspend fun getMapShopGoodsPager(@Body body: RequestBody): ApiResponse<PageResult<MapGoods>>

    /**
     * 获取地图商品详情
     */
    @GET("map/goods/detail")
    suspend fun getMapGoodsDetail(@Query("id") id:String): ApiResponse<MapGoods>

    /**
     * 商城平台商品列表
     */
    @GET("mall/platform/products")
    suspend fun getPlatformProducts(@QueryMap options:Map<String, Any?>): ApiResponse<PageResult<PlatformGoods>>

    /**
     * 商城平台活动商品列表
     */
    @GET("mall/platform/products/activity")
    suspend fun getPlatformProductsWithActivity(@QueryMap options:Map<String, Any?>): ApiResponse<PageResult<PlatformGoods>>

    /**
     * 商城平台商品分类
     */
    @GET("mall/platform/product/categories")
    suspend fun getPlatformProductCategories(): ApiResponse<List<PlatformProductCategory>>

    /**
     * 商城平台商品详情
     */
    @GET("mall/platform/product/{productId}")
    suspend fun getPlatformProductDetail(@Path("productId") productId: String): ApiResponse<PlatformGoods>

    /**
     * 获取地图商品-相关商品
     */
    @GET("map/goods/related")
    suspend fun getMapGoodsRelated(@Query("id") id:String): ApiResponse<List<MapGoodsRelated>>

    /**
     * 获取地图券-相关商品
     */
    @GET("map/goods/voucher/related")
    suspend fun getMapVoucherRelated(@QueryMap options:Map<String, Any?>): ApiResponse<List<MapGoodsRelated>>

    /**
     * 获取地图商品-推荐商品
     */
    @GET("map/goods/recommend")
    suspend fun getRecommendMapGoods(@Query("id") id:String): ApiResponse<List<MapGoods>>

    /**
     * 检查是否在货架
     */
    @GET("map/goods/is/on/shelf")
    suspend fun checkMapGoodsIsOnShelf(@Query("id") id:String): ApiResponse<Any>

    /**
     * 计算商品订单价格
     */
    @GET("map/goods/price/calculation")
    suspend fun calculateMapGoodsOrderPrice(@QueryMap options:Map<String, Any?>): ApiResponse<CalculateOrderPriceBean>

    /**
     * 获取地图店铺详情
     */
    @GET("map/goods/shop")
    suspend fun getMapStoreDetail(@Query("mapId") mapId:String): ApiResponse<MapStoreDetail>

    /**
     * 收藏地图店铺
     */
    @GET("map/goods/save")
    suspend fun collectMapStore(@Query("mapId") mapId:String): ApiResponse<Any>

    /**
     * 购买地图商品
     */
    @POST("map/goods/purchase")
    suspend fun buyMapGoods(@Body body: RequestBody): ApiResponse<Command>

    /**
     * 商城订单列表
     */
    @GET("mall/order/orders")
    suspend fun getMallOrders(@QueryMap options:Map<String, Any?>): ApiResponse<PageResult<MallOrder>>

    /**
     * 获取商城订单商品分类列表
     */
    @GET("mall/order/product/categories")
    suspend fun getMallOrderProductCategory(@Query("mallType")mallType:Int): ApiResponse<List<MallOrderProductCategory>>

    /**
     * 删除点赞信息
     */
    @DELETE("like/remind/like-me/{id}")
    suspend fun deleteLikedMeMessage(@Path("id")id:String): ApiResponse<Any>

    /**
     * 平台商品计算
     */
    @POST("mall/platform/order/pre")
    suspend fun calculateOrderPrice(@Body body: RequestBody): ApiResponse<CalculateOrderPriceBean>

    /**
     * 购买平台商品
     */
    @POST("mall/platform/order")
    suspend fun buyPlatformProduct(@Body body: RequestBody): ApiResponse<BuySuccessResult>

    /**
     * 搜索好友
     */
    @GET("friend/search")
    suspend fun searchFriend(@QueryMap params: Map<String, Any?>): ApiResponse<PageResult<FriendSearchInfo>>

    /**
     * 推荐好友
     */
    @GET("friend/recommend")
    suspend fun getFriendRecommend(): ApiResponse<List<FriendSearchInfo>>

    /**
     * 申请添加好友
     */
    @POST("friend/apply")
    suspend fun applyFriend(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 删除好友
     */
    @DELETE("friend/{friendUserId}")
    suspend fun deleteFriend(@Path("friendUserId") friendUserId:String): ApiResponse<Any>

    /**
     * 拉黑好友
     */
    @POST("friend/{friendUserId}/black")
    suspend fun blackFriend(@Path("friendUserId") friendUserId:String): ApiResponse<Any>

    /**
     * 取消拉黑好友
     */
    @DELETE("friend/{friendUserId}/black")
    suspend fun cancelBlackFriend(@Path("friendUserId") friendUserId:String): ApiResponse<Any>

    /**
     * 获取好友申请列表
     */
    @GET("friend/apply/list")
    suspend fun getFriendApplyList(@QueryMap option: Map<String, Any?>): ApiResponse<PageResult<FriendApplyInfo>>

    /**
     * 待处理的好友申请数量
     */
    @GET("friend/apply/pending-count")
    suspend fun getPendingApplyCount(): ApiResponse<Int>

    /**
     * 忽视申请
     */
    @POST("friend/apply/{applyId}/ignore")
    suspend fun ignoreFriendApply(@Path("applyId") applyId:String): ApiResponse<Any>

    /**
     * 同意申请
     */
    @POST("friend/apply/{applyId}/agree")
    suspend fun agreeFriendApply(@Path("applyId") applyId:String): ApiResponse<Any>

    /**
     * 评论回复提醒
     */
    @GET("comment/notify/reply-me")
    suspend fun getNotifyReplyMe(@Query("nextFlag") nextFlag:String?,
                                 @Query("size") size:Int = 20): ApiResponse<PageResult<MessageReplyInfo>>

    /**
     * 点赞提醒
     */
    @GET("like/remind/like-me")
    suspend fun getNotifyLikeMe(@Query("nextFlag") nextFlag:String?,
                                 @Query("size") size:Int = 20): ApiResponse<PageResult<MessageReplyInfo>>

    /**
     * 黑名单列表
     */
    @GET("black/list")
    suspend fun getBlackList(): ApiResponse<List<ActionUserInfo>>

    /**
     * 拉黑
     */
    @GET("black/perform")
    suspend fun blackUser(@Query("id") id:String): ApiResponse<Any>

    /**
     * 取消拉黑
     */
    @GET("black/cancel")
    suspend fun cancelBlackUser(@Query("id") id:String): ApiResponse<Any>

    /**
     * FAQ类型
     */
    @GET("faq/type/list")
    suspend fun getFaqType(): ApiResponse<List<FaqTypeInfo>>

    /**
     * FAQ列表
     */
    @GET("faq/list")
    suspend fun getFaqList(@Query("id") id:String): ApiResponse<List<FaqInfo>>

    /**
     * FAQ详情
     */
    @GET("faq/detail")
    suspend fun getFaqDetail(@Query("id") id:String): ApiResponse<FaqInfo>

    /**
     * 提交反馈
     */
    @POST("customer/add")
    suspend fun submitFeedback(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 反馈记录
     */
    @POST("customer/search")
    suspend fun getFeedbackHistories(@Body body: RequestBody): ApiResponse<FeedbackHistoryList>

    /**
     * 反馈详情
     */
    @GET("customer/get/detail")
    suspend fun getFeedbackDetail(@Query("id") id:String): ApiResponse<List<FeedbackHistory>>

    /**
     * 结束反馈
     */
    @GET("customer/end")
    suspend fun endFeedback(@Query("id") id:String): ApiResponse<Any>

    /**
     * 消息奖励检查
     */
    @GET("notice/hasUnclaimedReward")
    suspend fun checkMessageReward(): ApiResponse<CheckMessageRewardBean>

    /**
     * 奖励领取
     */
    @GET("notice/claim")
    suspend fun receiveMessageReward(@Query("noticeId") noticeId:String?): ApiResponse<List<RewardData>>

    /**
     * 检查背包是否有道具
     */
    @GET("backpack/has-prop")
    suspend fun checkKnapsack(): ApiResponse<CheckKnapsackBean>

    /**
     * 自动接受分销邀请
     */
    @GET("partner/invite/auto")
    suspend fun acceptCommissionInviteAuto(): ApiResponse<CommissionInviteAutoInfo>

    /**
     * 使用分销邀请码
     */
    @POST("partner/invite/accept")
    suspend fun acceptCommissionInviteCode(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 获取是否可被分销邀请
     */
    @GET("partner/invite/can/be/invite")
    suspend fun getCanBeInvite(): ApiResponse<CanBeInviteInfo>

    /**
     * 获取分销数据
     */
    @GET("partner/income/statistics")
    suspend fun getCommissionInfo(): ApiResponse<CommissionInfo>

    /**
     * 获取分销邀请数据
     */
    @GET("partner/invite/info")
    suspend fun getCommissionInviteInfo(): ApiResponse<CommissionInviteInfo>

    /**
     * 提币申请检查
     */
    @GET("partner-withdraw/apply/check")
    suspend fun checkCommissionWithdrawApply(@Query("withdrawMethod")withdrawMethod:Int): ApiResponse<WithdrawCheckInfo>

    /**
     * 获取提币记录
     */
    @GET("partner-withdraw/list")
    suspend fun getCommissionWithdrawRecord(@Query("current")current:Int, @Query("size")size:Int = 60): ApiResponse<PageResult<CommissionWithdrawInfo>>

    /**
     * 获取提币余额
     */
    @GET("partner/wallet/balance")
    suspend fun getCommissionBalanceInfo(): ApiResponse<CommissionBalanceInfo>

    /**
     * 每日分销收益
     */
    @GET("partner/income/day-statistics")
    suspend fun getCommissionIncomes(@Query("month")month:String): ApiResponse<List<CommissionDayInfo>>

    /**
     * 提币申请
     */
    @POST("partner-withdraw/apply")
    suspend fun applyCommissionWithdraw(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 手机号绑定
     */
    @POST("user/bindMobile")
    suspend fun bindMobile(@Body body: RequestBody): ApiResponse<BindResult>

    /**
     * 开启青少年模式
     */
    @PUT("user/teen-mode/on")
    suspend fun teenModeOn(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 关闭青少年模式
     */
    @PUT("user/teen-mode/off")
    suspend fun teenModeOff(@Body body: RequestBody): ApiResponse<Any>

    /**
     * Gives every caller a shared service object through MineNetApi.ready, so no call site builds
     * its own client for this interface.
     */
    companion object {
        // Evaluated once, when the companion is initialized, so all callers reuse the object that
        // ShRetrofitClient.getApi returns for this interface class. If getApi throws, the failure
        // surfaces on first access as a class initialization error rather than at the failing
        // request.
        val ready: MineNetApi = ShRetrofitClient.getApi(MineNetApi::class.java)
    }
}
