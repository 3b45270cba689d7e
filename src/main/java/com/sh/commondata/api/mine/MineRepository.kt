/*
 * Turns calls from the app into requests made through MineNetApi.ready, and returns the
 * ApiResponse that executeHttp produces for each one. Every method does the same two steps: it may
 * build the request parameters, then it makes exactly one API call inside executeHttp and returns
 * that result unchanged. Parameters reach the API in one of three forms: as plain arguments, as a
 * MutableMap handed over directly, or as a map turned into a body by getBody(). Optional values
 * are put into a map only when they are present, so a missing key, not a null, tells the server to
 * skip that filter. The class keeps no state of its own and does not enforce any call order, so a
 * flow such as pricing an order before buying it is left to the caller.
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
import com.sh.commondata.api.mine.bean.FilterParam
import com.sh.commondata.api.mine.bean.FirstRechargeActivityData
import com.sh.commondata.api.mine.bean.FirstRechargeActivityRewardData
import com.sh.commondata.api.mine.bean.FriendApplyInfo
import com.sh.commondata.api.mine.bean.FriendApplySource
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
import com.sh.commondata.net.ShBaseRepository
import com.sh.network.entity.ApiResponse

import javax.inject.Inject

import okhttp3.RequestBody

import retrofit2.http.Query

class MineRepository @Inject constructor() : ShBaseRepository() {

    /**
     * Takes a RequestBody that is already built, so the caller decides the field names and the
     * encoding. Nothing is added to it or checked here before it is forwarded.
     */
    suspend fun putSetPwd(map: RequestBody): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.putSetPwd(map)
        }
    }

    /**
     * 绑定手机
     */
    suspend fun bindMobile(type:String, mobile:String, code:String, token:String): ApiResponse<BindResult> {
        // The code argument is sent under the key "verificationCode", not "code". All four values
        // are required Strings, so an empty string is still sent as a key that is present. The map
        // is sent through getBody(), not as a map.
        val map = mutableMapOf(
            "type" to type,
            "mobile" to mobile,
            "verificationCode" to code,
            "token" to token
        )
        return executeHttp {
            MineNetApi.ready.bindMobile(map.getBody())
        }
    }

    /**
     * 绑定第三方渠道
     */
    suspend fun bindThirdChannel(type:String, token:String): ApiResponse<Any> {
        // The map starts with only "type". Kotlin infers its value type as String, so the token
        // can be added below without a cast.
        val map = mutableMapOf(
            "type" to type
        )
        // The match is exact and case-sensitive. Only "Q" sends the token as "qqLoginCode". Any
        // other type, including "q" or an empty string, sends it as "wxCode", so the body always
        // has exactly two keys.
        if(type == "Q")
            map["qqLoginCode"] = token
        else
            map["wxCode"] = token
        return executeHttp {
            MineNetApi.ready.bindThirdChannel(map.getBody())
        }
    }

    /**
     * 解绑第三方渠道
     */
    suspend fun unBindThirdChannel(type:String): ApiResponse<Any> {
        // The type is passed through as a plain argument. Unlike bindThirdChannel, no body is
        // built and no token is sent.
        return executeHttp {
            MineNetApi.ready.unBindThirdChannel(type)
        }
    }

    /**
     * 获取充值统计信息
     * @param startTime 开始时间（可选）
     * @param endTime 结束时间（可选）
     */
    suspend fun getRechargeStatistics(startTime: String? = null, endTime: String? = null): ApiResponse<RxCoinStatistics> {
        // The map is typed String to Any and starts empty. If both times are null, the API
        // receives an empty map with no time limits at all.
        val map = mutableMapOf<String, Any>()
        // A time becomes a key only when it is non-null. An empty string is not null and is sent
        // as it is. For example, startTime "" with endTime null gives {startTime=""}.
        startTime?.let { map["startTime"] = it }
        endTime?.let { map["endTime"] = it }
        return executeHttp {
            MineNetApi.ready.getRechargeStatistics(map)
        }
    }

    /**
     * 分页查询 RxCoin 账单列表
     * @param page 页码
     * @param size 每页数量
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    suspend fun getRxCoinBills(
        page: Int,
        size: Int = 20,
        startTime: String? = null,
        endTime: String? = null
    ): ApiResponse<PageResult<RxCoinBill>> {
        // The caller's page number is sent under the key "current", and size is 20 unless the
        // caller gives another value. This map goes to the API directly, not through getBody().
        val map = mutableMapOf<String, Any>(
            "current" to page,
            "size" to size
        )
        // Same rule as in getRechargeStatistics: a null time is left out, and any other value is
        // sent, including an empty string.
        startTime?.let { map["startTime"] = it }
        endTime?.let { map["endTime"] = it }
        return executeHttp {
            MineNetApi.ready.getRxCoinBills(map)
        }
    }

    suspend fun getMallOrderProductCategory(mallType: Int): ApiResponse<List<MallOrderProductCategory>> {
        return executeHttp {
            MineNetApi.ready.getMallOrderProductCategory(mallType)
        }
    }

    /**
     * Every filter beyond page and size is optional and is sent only when non-null. So
     * getMallOrders(1) sends just {current=1, size=20}.
     */
    suspend fun getMallOrders(
        page: Int,
        size: Int = 20,
        startTime: String? = null,
        endTime: String? = null,
        mallType: Int? = null,
        categoryId: String? = null,
    ): ApiResponse<PageResult<MallOrder>> {
        val map = mutableMapOf<String, Any>(
            "current" to page,
            "size" to size
        )
        startTime?.let { map["startTime"] = it }
        endTime?.let { map["endTime"] = it }
        // mallType stays an Int in the map. An empty categoryId is still sent here, while
        // getPlatformProducts drops an empty categoryId.
        mallType?.let { map["mallType"] = it }
        categoryId?.let { map["categoryId"] = it }
        return executeHttp {
            MineNetApi.ready.getMallOrders(map)
        }
    }

    /**
     * Unlike the list calls that use a map, this one passes its arguments by position in the order
     * type, direction, current, size. direction may be null and is forwarded unchanged.
     */
    suspend fun getWalletBillList(type: Int, direction:Int?, current: Int, size: Int = 20): ApiResponse<PageResult<WalletBillData>> {
        return executeHttp {
            MineNetApi.ready.getWalletBillList(type, direction, current, size)
        }
    }

    /**
     * 获取充值填写信息
     */
    suspend fun getRechargeConfig(): ApiResponse<RechargeConfigInfo> {
        return executeHttp {
            MineNetApi.ready.getRechargeConfig()
        }
    }

    /**
     * 充值
     */
    suspend fun recharge(map: RequestBody): ApiResponse<RechargeBean> {
        // Like putSetPwd, this sends a body the caller has already built, with no fields added
        // here.
        return executeHttp {
            MineNetApi.ready.recharge(map)
        }
    }

    suspend fun getWalletInfo(): ApiResponse<WalletInfo> {
        return executeHttp {
            MineNetApi.ready.getWalletInfo()
        }
    }

    suspend fun getUserSpace(id: String): ApiResponse<UserSpaceInfo> {
        return executeHttp {
            MineNetApi.ready.getUserSpace(id)
        }
    }

    suspend fun updateUser(map: RequestBody): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.updateUser(map)
        }
    }

    /**
     * 获取头像列表
     */
    suspend fun getAvatarList(): ApiResponse<List<String>> {
        return executeHttp {
            MineNetApi.ready.getAvatarList()
        }
    }
    /**
     * Both paging values are required here, with no defaults. The map goes through getBody(),
     * while getRxCoinBills passes its paging map directly.
     */
    suspend fun getMallHomeMapStore(page:Int,size:Int): ApiResponse<PageResult<MapStore>> {
        val map = mutableMapOf<String, Any>(
            "current" to page,
            "size" to size,
        )
        return executeHttp {
            MineNetApi.ready.getMallHomeMapStore(map.getBody())

        }
    }

    /**
     * 查询背包
     */
    suspend fun checkKnapsack(): ApiResponse<CheckKnapsackBean> {
        return executeHttp {
            MineNetApi.ready.checkKnapsack()
        }
    }

    /**
     * 获取背包查询左侧菜单
     */
    suspend fun getKnapsackSubCategory(
        category: String,
        issuerId: String? = null,
    ): ApiResponse<List<KnapsackSubCategoryBean>> {
        // issuerId defaults to null and is forwarded unchanged as an argument. It is not filtered
        // the way optional map keys are.
        return executeHttp {
            MineNetApi.ready.getKnapsackSubCategory(category, issuerId)
        }
    }

    /**
     * 获取背包查询左侧菜单-名称
     */
    suspend fun getKnapsackMapList(
        keyword: String? = null, sortCache: String? = null,
    ): ApiResponse<List<KnapsackMapBean>> {
        // Both search values are optional and are passed through as they are, null included. No
        // empty-string check is made.
        return executeHttp {
            MineNetApi.ready.getKnapsackMapList(keyword, sortCache)
        }
    }

    /**
     * All three parameters can be null but have no defaults, so each caller must give all three
     * explicitly, even when passing null.
     */
    suspend fun getPropList(
        category: String?,
        subCategoryId: String?,
        issuerId: String?,
    ): ApiResponse<List<PropInfo>> {
        return executeHttp {
            MineNetApi.ready.getPropList(category, subCategoryId, issuerId)
        }
    }

    /**
     * Both values of wear go to the same API call. Only the boolean passed along changes.
     */
    suspend fun wearProp(id:String,wear:Boolean): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.wearProp(id, wear)
        }
    }

    suspend fun useProp(id:String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.useProp(id)
        }
    }

    /**
     * The filters are sent under the singular key "filter". A non-null empty list is still sent,
     * while getMapShopGoodsPager leaves an empty list out. The star projection lets filters with
     * different value types share one list.
     */
    suspend fun getMapStores(
        page: Int,
        size: Int,
        filters: List<FilterParam<*>>? = null
    ): ApiResponse<PageResult<MapStore>> {
        val map = mutableMapOf<String, Any>(
            "current" to page,
            "size" to size,
        )
        filters?.let {
            map["filter"] = it
        }
        return executeHttp {
            MineNetApi.ready.getMapStores(map.getBody())
        }
    }

    suspend fun getPlatformProductCategories(): ApiResponse<List<PlatformProductCategory>> {
        return executeHttp {
            MineNetApi.ready.getPlatformProductCategories()
        }
    }

    /**
     * Paging here uses nextFlag, not a page number, and no "current" key is sent. A first request
     * with nextFlag null leaves the key out, and size is 6 unless the caller gives another value.
     * The map is passed directly.
     */
    suspend fun getPlatformProductsWithActivity(
        area: Int,
        nextFlag: String? = null,
        size: Int = 6,
    ): ApiResponse<PageResult<PlatformGoods>> {
        val map = mutableMapOf<String, Any>("area" to area, "size" to size)
        nextFlag?.let { map["nextFlag"] = it }
        return executeHttp {
            MineNetApi.ready.getPlatformProductsWithActivity(map)
        }
    }

    suspend fun getPlatformProducts(
        page: Int,
        size: Int = 20,
        categoryId: String? = null,
        currency: Int? = null,
        productId: String? = null,
    ): ApiResponse<PageResult<PlatformGoods>> {
        val map = mutableMapOf<String, Any>(
            "current" to page,
            "size" to size,
        )
        // A categoryId that is null or empty is dropped, so "" does not narrow the results.
        categoryId
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                map["categoryId"] = it
            }
        // null and 0 both mean no currency filter. For example, null becomes 0 and is left out,
        // while 2 is sent as "currency"=2. A currency value of 0 therefore cannot be sent through
        // this method.
        val safeCurrency = currency ?: 0
        if (safeCurrency != 0) {
            map["currency"] = safeCurrency
        }
        // productId follows the same rule as categoryId: it is sent only when it is non-null and
        // non-empty.
        productId
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                map["productId"] = it
            }
        return executeHttp {
            MineNetApi.ready.getPlatformProducts(map)
        }
    }

    suspend fun getPlatformProductDetail(productId: String): ApiResponse<PlatformGoods> {
        return executeHttp {
            MineNetApi.ready.getPlatformProductDetail(productId)
        }
    }

    /**
     * goodsId is sent as "productId" and count is sent as "quantity". buyPlatformProduct uses the
     * same key names, so the same three values can be used for both calls.
     */
    suspend fun calculateOrderPrice(goodsId: String, skuId: String, count: Int): ApiResponse<CalculateOrderPriceBean> {
        val map = mutableMapOf<String, Any>(
            "productId" to goodsId,
            "skuId" to skuId,
            "quantity" to count
        )
        return executeHttp {
            MineNetApi.ready.calculateOrderPrice(map.getBody())
        }
    }

    /**
     * Sends the same three item fields as calculateOrderPrice, plus totalAmount and preOrderId.
     * All five are required, and none is checked here before getBody() builds the body.
     */
    suspend fun buyPlatformProduct(
        goodsId: String,
        skuId: String,
        count: Int,
        totalAmount: Int,
        preOrderId: String
    ): ApiResponse<BuySuccessResult> {
        val map = mutableMapOf<String, Any>(
            "productId" to goodsId,
            "skuId" to skuId,
            "quantity" to count,
            "totalAmount" to totalAmount,
            "preOrderId" to preOrderId
        )
        return executeHttp {
            MineNetApi.ready.buyPlatformProduct(map.getBody())
        }
    }

    suspend fun getMallHomeKingKong(): ApiResponse<List<Diamond>> {
        return executeHttp {
            MineNetApi.ready.getMallHomeKingKong()
        }
    }

    suspend fun getMapStoreDetail(mapId: String): ApiResponse<MapStoreDetail> {
        return executeHttp {
            MineNetApi.ready.getMapStoreDetail(mapId)
        }
    }

    suspend fun getMapGoodsDetail(id: String): ApiResponse<MapGoods> {
        return executeHttp {
            MineNetApi.ready.getMapGoodsDetail(id)
        }
    }

    suspend fun getMapGoodsRelated(id: String): ApiResponse<List<MapGoodsRelated>> {
        return executeHttp {
            MineNetApi.ready.getMapGoodsRelated(id)
        }
    }

    /**
     * Both ids are optional. Each is dropped when it is null or empty, so calling with no
     * arguments sends an empty map.
     */
    suspend fun getMapVoucherRelated(
        treasureId: String? = null,
        goodsId: String? = null,
    ): ApiResponse<List<MapGoodsRelated>> {
        val map = mutableMapOf<String, Any>()
        treasureId?.takeIf { it.isNotEmpty() }?.let { map["treasureId"] = it }
        goodsId?.takeIf { it.isNotEmpty() }?.let { map["goodsId"] = it }
        return executeHttp {
            MineNetApi.ready.getMapVoucherRelated(map)
        }
    }

    /**
     * The map is passed directly, not through getBody(). useUniversalPoint is added only when
     * non-null, so null and false are different: null leaves the key out, while false sends false.
     */
    suspend fun calculateMapGoodsOrderPrice(
        id: String,
        quantity: Int,
        useUniversalPoint: Boolean? = null,
        currency: Int? = null,
    ): ApiResponse<CalculateOrderPriceBean> {
        val map = mutableMapOf<String, Any>("id" to id, "quantity" to quantity)
        useUniversalPoint?.let { map["useUniversalPoint"] = it }
        currency?.let { map["currency"] = it }
        return executeHttp {
            MineNetApi.ready.calculateMapGoodsOrderPrice(map)
        }
    }

    /**
     * Unlike the pricing call, useUniversalPoint defaults to false and is always sent. The
     * updateTime argument goes in under the key "updatedTime". updateTime has no default, so
     * callers must pass it, even as null.
     */
    suspend fun buyMapGoods(
        id: String,
        quantity: Int,
        useUniversalPoint: Boolean = false,
        updateTime: String?,
        currency: Int? = null
    ): ApiResponse<Command> {
        val map = mutableMapOf<String, Any>(
            "id" to id,
            "quantity" to quantity,
            "useUniversalPoint" to useUniversalPoint
        )
        updateTime?.let { map["updatedTime"] = it }
        currency?.let { map["currency"] = it }
        return executeHttp {
            MineNetApi.ready.buyMapGoods(map.getBody())
        }
    }

    /**
     * All three values are required. Unlike buyMapGoods, "updatedTime" is always in the body.
     */
    suspend fun exchangeTicket(id: String, updatedTime: String, quantity: Int): ApiResponse<BuyResult> {
        val map = mutableMapOf<String, Any>(
            "id" to id,
            "quantity" to quantity,
            "updatedTime" to updatedTime
        )
        return executeHttp {
            MineNetApi.ready.exchangeTicket(map.getBody())
        }
    }

    /**
     * The single boolean is wrapped into a body with one key before it is sent.
     */
    suspend fun setCommonTicketPreference(preference: Boolean): ApiResponse<Any> {
        val map = mutableMapOf<String, Any>("preference" to preference)
        return executeHttp {
            MineNetApi.ready.setCommonTicketPreference(map.getBody())
        }
    }

    suspend fun collectMapStore(mapId: String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.collectMapStore(mapId)
        }
    }

    /**
     * 获取地图礼包列表
     */
    suspend fun getGiftPackList(mapId: String): ApiResponse<List<MapGiftPack>> {
        return executeHttp {
            MineNetApi.ready.getGiftPackList(mapId)
        }
    }

    /**
     * 获取地图礼包详情
     */
    suspend fun getGiftPackDetail(packId: String): ApiResponse<MapGiftPack> {
        return executeHttp {
            MineNetApi.ready.getGiftPackDetail(packId)
        }
    }

    /**
     * Unlike calculateMapGoodsOrderPrice, the arguments go by position with no map.
     * useUniversalPoint is required and there is no quantity.
     */
    suspend fun calculateGiftPackOrderPrice(
        packId: String,
        useUniversalPoint: Boolean,
    ): ApiResponse<CalculateOrderPriceBean> {
        return executeHttp {
            MineNetApi.ready.calculateGiftPackOrderPrice(packId, useUniversalPoint)
        }
    }

    suspend fun isRepeatGoods(packId: String): ApiResponse<RepeatGoodsInfo> {
        return executeHttp {
            MineNetApi.ready.isRepeatGoods(packId)
        }
    }

    /**
     * quantity defaults to 1. The body has the same keys as buyMapGoods except currency, and a
     * null updateTime leaves out "updatedTime".
     */
    suspend fun buyGiftPack(
        id: String,
        quantity: Int = 1,
        useUniversalPoint: Boolean,
        updateTime: String?,
    ): ApiResponse<Command> {
        val map = mutableMapOf<String, Any>(
            "id" to id,
            "quantity" to quantity,
            "useUniversalPoint" to useUniversalPoint
        )
        updateTime?.let { map["updatedTime"] = it }
        return executeHttp {
            MineNetApi.ready.buyGiftPack(map.getBody())
        }
    }

    /**
     * current and size are passed by position and neither has a default.
     */
    suspend fun getMessageList(current: Int,size:Int): ApiResponse<PageResult<MessageInfo>> {
        return executeHttp {
            MineNetApi.ready.getMessageList(current, size)
        }
    }

    /**
     * 获取任务类型信息
     */
    suspend fun getTaskTypes(): ApiResponse<TaskTypeInfo> {
        return executeHttp {
            MineNetApi.ready.getTaskTypes()
        }
    }

    /**
     * 获取任务列表
     * @param type 任务类型（可选）
     */
    suspend fun getTaskList(type: String? = null): ApiResponse<List<TaskGroup>> {
        // A null type is forwarded as it is, not replaced with an empty string.
        return executeHttp {
            MineNetApi.ready.getTaskList(type)
        }
    }

    /**
     * 领取任务奖励
     * @param taskId 任务ID
     */
    suspend fun receiveReward(taskId: String): ApiResponse<List<TaskReward>> {
        return executeHttp {
            MineNetApi.ready.receiveReward(taskId)
        }
    }

    /**
     * 获取签到信息
     */
    suspend fun getSignInfo(): ApiResponse<List<SignInfo>> {
        return executeHttp {
            MineNetApi.ready.getSignInfo()
        }
    }

    /**
     * 签到
     */
    suspend fun sign(): ApiResponse<List<TaskReward>> {
        return executeHttp {
            MineNetApi.ready.sign()
        }
    }

    suspend fun getFaqType(): ApiResponse<List<FaqTypeInfo>> {
        return executeHttp {
            MineNetApi.ready.getFaqType()
        }
    }

    suspend fun getFaqList(id: String): ApiResponse<List<FaqInfo>> {
        return executeHttp {
            MineNetApi.ready.getFaqList(id)
        }
    }

    suspend fun getFaqDetail(@Query("id") id: String): ApiResponse<FaqInfo> {
        return executeHttp {
            MineNetApi.ready.getFaqDetail(id)
        }
    }

    suspend fun submitFeedback(param: RequestBody): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.submitFeedback(param)
        }
    }

    /**
     * Same paging and filter rules as getMapStores, with size 20 unless the caller gives another
     * value. The result is a FeedbackHistoryList, not a PageResult.
     */
    suspend fun getFeedbackHistories(
        current: Int,
        size: Int = 20,
        filters: List<FilterParam<*>>? = null,
    ): ApiResponse<FeedbackHistoryList> {
        val map = mutableMapOf<String, Any>(
            "current" to current,
            "size" to size,
        )
        filters?.let {
            map["filter"] = it
        }
        return executeHttp {
            MineNetApi.ready.getFeedbackHistories(map.getBody())
        }
    }

    /**
     * Takes one id but returns a list of FeedbackHistory entries.
     */
    suspend fun getFeedbackDetail(id: String): ApiResponse<List<FeedbackHistory>> {
        return executeHttp {
            MineNetApi.ready.getFeedbackDetail(id)
        }
    }

    /**
     * 取消工单
     * @param id 工单ID
     */
    suspend fun endFeedback(id: String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.endFeedback(id)
        }
    }
    /**
     * 获取账号安全信息
     */
    suspend fun getAccountSafeData(): ApiResponse<AccountSafeBean> {
        return executeHttp {
            MineNetApi.ready.getAccountSafeData()
        }
    }

    /**
     * 账号注销:检测状态
     */
    suspend fun checkAccountCancel(): ApiResponse<CheckAccountCancel> {
        return executeHttp {
            MineNetApi.ready.checkAccountCancel()
        }
    }

    /**
     * 账号注销
     */
    suspend fun accountCancel(): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.accountCancel()
        }
    }

    /**
     * 切换手机号
     * @param mobile 新手机号
     * @param code 验证码
     */
    suspend fun updateMobile(mobile: String, code: String): ApiResponse<Any> {
        // mobile and code are passed by position. Neither is trimmed or checked here.
        return executeHttp {
            MineNetApi.ready.updateMobile(mobile, code)
        }
    }

    /**
     * 实名认证
     * @param name 姓名
     * @param idCard 身份证号
     */
    suspend fun realNameVerify(name: String, idCard: String): ApiResponse<Any> {
        // name and idCard are forwarded exactly as given. No format check is done before the call.
        return executeHttp {
            MineNetApi.ready.realNameVerify(name, idCard)
        }
    }

    /**
     * 开启青少年模式
     * @param pwd 密码
     * @param confirmPwd 确认密码
     */
    suspend fun teenModeOn(pwd: String, confirmPwd: String): ApiResponse<Any> {
        // Both passwords go into the body as they are. This method does not compare them with each
        // other.
        val map = mutableMapOf<String, Any>(
            "pwd" to pwd,
            "confirmPwd" to confirmPwd
        )
        return executeHttp {
            MineNetApi.ready.teenModeOn(map.getBody())
        }
    }

    /**
     * 关闭青少年模式
     * @param pwd 密码
     */
    suspend fun teenModeOff(pwd: String): ApiResponse<Any> {
        // Only the single password is sent in the body.
        val map = mutableMapOf<String, Any>(
            "pwd" to pwd
        )
        return executeHttp {
            MineNetApi.ready.teenModeOff(map.getBody())
        }
    }

    /**
     * 获取回复我的消息
     */
    suspend fun getNotifyReplyMe(nextFlag: String?): ApiResponse<PageResult<MessageReplyInfo>> {
        // An empty flag is turned into null, so "" and null both ask for the first page. For
        // example, nextFlag "" gives flag null.
        val flag = if (nextFlag.isNullOrEmpty()) {
            null
        } else {
            nextFlag
        }
        return executeHttp {
            MineNetApi.ready.getNotifyReplyMe(flag)
        }
    }

    /**
     * 获取现在这个类型消息所有点赞信息
     */
    suspend fun getNotifyLikeMe(nextFlag: String?): ApiResponse<PageResult<MessageReplyInfo>> {
        // Same normalization as in getNotifyReplyMe, with the flag passed to the like-message
        // call.
        val flag = if (nextFlag.isNullOrEmpty()) {
            null
        } else {
            nextFlag
        }
        return executeHttp {
            MineNetApi.ready.getNotifyLikeMe(flag)
        }
    }

    /**
     * Only the page number is sent. This method has no size parameter.
     */
    suspend fun getFollowList(current: Int): ApiResponse<PageResult<ActionUserInfo>> {
        return executeHttp {
            MineNetApi.ready.getFollowList(current)
        }
    }

    /**
     * 关注
     */
    suspend fun followUser(userId: String, type: Int): ApiResponse<StatusInfo> {
        // userId and the Int type both go to a single call, and the answer comes back as a
        // StatusInfo.
        return executeHttp {
            MineNetApi.ready.followUser(userId, type)
        }
    }

    // 获取通知设置列表
    suspend fun getPushSettings(): ApiResponse<List<PushInfo>> {
        return executeHttp {
            MineNetApi.ready.getPushSettings()
        }
    }

    // 设置通知开关
    suspend fun setPush(id: String, on: Boolean): ApiResponse<Any> {
        // The id and the on flag are passed by position. Both true and false go to the same call.
        return executeHttp {
            MineNetApi.ready.setPush(id, on)
        }
    }
    // 拉黑用户
    suspend fun blackUser(id: String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.blackUser(id)
        }
    }
    // 取消拉黑
    suspend fun cancelBlackUser(id: String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.cancelBlackUser(id)
        }
    }
    // 获取黑名单列表
    suspend fun getBlackList(): ApiResponse<List<ActionUserInfo>> {
        return executeHttp {
            MineNetApi.ready.getBlackList()
        }
    }

    /**
     * 获取指定宝箱获得奖励列表
     * @param boxId 宝箱ID
     */
    suspend fun getTreasureRewardList(boxId: String): ApiResponse<TreasureRewardList> {
        return executeHttp {
            MineNetApi.ready.getTreasureRewardList(boxId)
        }
    }

    /**
     * 获取探宝地图列表
     * @param mapId 地图 ID
     */
    suspend fun getTreasureMapList(mapId: String): ApiResponse<List<TreasureChest>> {
        return executeHttp {
            MineNetApi.ready.getTreasureMapList(mapId)
        }
    }

    /**
     * 获取宝箱配置信息
     * @param mapId 地图ID
     */
    suspend fun getTreasureBoxList(mapId: String): ApiResponse<TreasureBoxBean> {
        return executeHttp {
            MineNetApi.ready.getTreasureBoxList(mapId)
        }
    }

    /**
     * 抽取宝箱
     * @param boxId 宝箱ID
     * @param drawCount 抽取次数
     * @param useCommonVoucher 是否使用通用券
     */
    suspend fun extractTreasureBox(boxId: String, drawCount: Int, useCommonVoucher:Boolean): ApiResponse<List<TreasureRewardItem>> {
        return executeHttp {
            MineNetApi.ready.extractTreasureBox(boxId, drawCount, useCommonVoucher)
        }
    }

    /**
     * 获取宝箱提示信息
     */
    suspend fun getTreasureBoxNotice(): ApiResponse<String> {
        return executeHttp {
            MineNetApi.ready.getTreasureBoxNotice()
        }
    }

    /**
     * keyword is sent even when it is empty. There is no paging, unlike searchUserV2.
     */
    suspend fun searchUser(keyword: String): ApiResponse<List<UserInfo>> {
        return executeHttp {
            MineNetApi.ready.searchUser(keyword)
        }
    }

    /**
     * area is required and is always sent along with the paging keys. The map goes to the API
     * directly.
     */
    suspend fun searchUserV2(area: String, keyword: String, page: Int, size: Int = 20): ApiResponse<PageResult<UserInfo>> {
        val map = mutableMapOf<String, Any>(
            "current" to page,
            "size" to size,
            "area" to area
        )
        // isNotEmpty drops only "". A keyword of " " is still sent as a key.
        if (keyword.isNotEmpty()) {
            map["keyword"] = keyword
        }
        return executeHttp {
            MineNetApi.ready.searchUserV2(map)
        }
    }

    /**
     * 好友列表
     */
    suspend fun getMyFriendList(
        keyword: String? = null,
        current: Int,
        size: Int = 20,
    ): ApiResponse<PageResult<FriendListInfo>> {
        // keyword comes first and has a default, so callers that leave it out must name current.
        val map = mutableMapOf<String, Any>(
            "current" to current,
            "size" to size,
        )

        // it is non-null here, so the check comes down to non-empty. A keyword that is only
        // whitespace is still sent.
        keyword?.takeIf { !it.isNullOrEmpty() }?.let {
            map["keyword"] = it
        }
        return executeHttp {
            MineNetApi.ready.getMyFriendList(map)
        }
    }


    suspend fun getFriendRecommend(): ApiResponse<List<FriendSearchInfo>> {
        return executeHttp {
            MineNetApi.ready.getFriendRecommend()
        }
    }

    /**
     * 发起好友申请
     */
    suspend fun applyFriend(
        targetUserId: String,
        source: FriendApplySource,
    ): ApiResponse<Any> {
        // The source is sent as its type value, not as the FriendApplySource object itself.
        val map = mutableMapOf<String, Any>(
            "targetUserId" to targetUserId,
            "source" to source.type
        )
        return executeHttp {
            MineNetApi.ready.applyFriend(map.getBody())
        }
    }

    suspend fun searchFriend(
        keyword: String,
        current: Int,
        size: Int = 20,
    ): ApiResponse<PageResult<FriendSearchInfo>> {
        val map = mutableMapOf<String, Any>(
            "current" to current,
            "size" to size,
        )

        // isNotBlank drops both "" and " ". That is stricter than searchUserV2 and
        // getMyFriendList, which still send a whitespace-only keyword.
        if (keyword.isNotBlank()) {
            map["keyword"] = keyword
        }
        return executeHttp {
            MineNetApi.ready.searchFriend(map)
        }
    }

    /**
     * 好友申请列表
     */
    suspend fun getFriendApplyList(
        current: Int,
        size: Int = 20,
    ): ApiResponse<PageResult<FriendApplyInfo>> {
        // Only paging is sent. size is 20 unless the caller gives another value, and the map is
        // passed directly.
        val map = mutableMapOf<String, Any>(
            "current" to current,
            "size" to size,
        )

        return executeHttp {
            MineNetApi.ready.getFriendApplyList(map)
        }
    }

    /**
     * 待处理申请数
     */
    suspend fun getPendingApplyCount(): ApiResponse<Int> {
        // Returns the count as an Int inside ApiResponse, with no list around it.
        return executeHttp {
            MineNetApi.ready.getPendingApplyCount()
        }
    }

    /**
     * 同意申请
     */
    suspend fun agreeFriendApply(
        applyId: String,
    ): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.agreeFriendApply(applyId)
        }
    }

    /**
     * 忽略申请
     */
    suspend fun ignoreFriendApply(
        applyId: String,
    ): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.ignoreFriendApply(applyId)
        }
    }

    /**
     * 删除好友
     */
    suspend fun deleteFriend(
        friendUserId: String,
    ): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.deleteFriend(friendUserId)
        }
    }

    /**
     * This uses its own API call, separate from blackUser, though both take one id.
     */
    suspend fun blackFriend(friendUserId: String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.blackFriend(friendUserId)
        }
    }

    suspend fun cancelBlackFriend(friendUserId: String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.cancelBlackFriend(friendUserId)
        }
    }

    suspend fun deleteLikedMeMessage(id: String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.deleteLikedMeMessage(id)
        }
    }

    /**
     * 粉丝列表 (我的粉丝)
     * @param current 页码
     */
    suspend fun getMyFans(current: Int): ApiResponse<PageResult<CommonUserInfo>> {
        return executeHttp {
            MineNetApi.ready.getMyFans(current)
        }
    }

    /**
     * 获取指定用户的粉丝列表
     * @param userId 用户ID
     * @param current 页码
     */
    suspend fun getUserFans(userId: String, current: Int): ApiResponse<PageResult<CommonUserInfo>> {
        return executeHttp {
            MineNetApi.ready.getUserFans(userId, current)
        }
    }

    /**
     * 获取我的关注列表
     * @param current 页码
     * @param keyword 搜索关键字
     * @param mutualOnly 是否仅显示互关
     */
    suspend fun getMyFocus(keyword: String?,mutualOnly: Boolean, current: Int): ApiResponse<PageResult<CommonUserInfo>> {
        // The arguments go in the order keyword, mutualOnly, current. A null or empty keyword is
        // forwarded unchanged, unlike the normalization in getNotifyReplyMe.
        return executeHttp {
            MineNetApi.ready.getMyFocus(keyword, mutualOnly, current)
        }
    }

    /**
     * 获取他人关注列表
     * @param userId 用户ID
     * @param current 页码
     */
    suspend fun getUserFocus(userId: String, current: Int): ApiResponse<PageResult<CommonUserInfo>> {
        return executeHttp {
            MineNetApi.ready.getUserFocus(userId, current)
        }
    }

    /**
     * 获取我关注的社群列表
     * @param current 页码
     * @param userId 用户Id
     */
    suspend fun getFocusCommunity(userId:String?,current:Int): ApiResponse<PageResult<CommunityInfo>> {
        // userId may be null and is forwarded as it is.
        return executeHttp {
            MineNetApi.ready.getFocusCommunity(userId, current)
        }
    }

    /**
     * Cursor paging like getNotifyReplyMe, but nextFlag is not normalized, so "" is forwarded as
     * it is.
     */
    suspend fun getFocusMaps(userId: String?, nextFlag: String?): ApiResponse<PageResult<MapInfo>> {
        return executeHttp {
            MineNetApi.ready.getFocusMaps(userId, nextFlag)
        }
    }

    suspend fun focusCommunity(communityId: String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.focusCommunity(communityId)
        }
    }

    suspend fun checkMapGoodsIsOnShelf(id:String): ApiResponse<Any> {
        return executeHttp {
            MineNetApi.ready.checkMapGoodsIsOnShelf(id)
        }
    }

    suspend fun getRecommendMapGoods(goodsId: String): ApiResponse<List<MapGoods>> {
        return executeHttp {
            MineNetApi.ready.getRecommendMapGoods(goodsId)
        }
    }

    /**
     * Paging uses current and size, and the map goes through getBody().
     */
    suspend fun getMapShopGoodsPager(
        page: Int,
        size: Int,
        filters: List<FilterParam<*>>? = null
    ): ApiResponse<PageResult<MapGoods>> {
        val map = mutableMapOf<String, Any>(
            "current" to page,
            "size" to size,
        )
        // The filter key is left out when filters is null or empty, unlike in getMapStores.
        filters?.takeIf { it.isNotEmpty() }?.let {
            map["filter"] = it
        }
        return executeHttp {
            MineNetApi.ready.getMapShopGoodsPager(map.getBody())
        }
    }

    /**
     * 获取活动中心列表
     */
    suspend fun getActivityList(): ApiResponse<List<ActivityCenterInfo>> {
        return executeHttp {
            MineNetApi.ready.getActivityList()
        }
    }

    /**
     * 获取水平活动列表
     */
    suspend fun getHorizontalActivityList(): ApiResponse<List<HorizontalActivityInfo>> {
        return executeHttp {
            MineNetApi.ready.getHorizontalActivityList()
        }
    }

    /**
     * 领取系统消息奖励
     */
    suspend fun receiveMessageReward(noticeId: String?): ApiResponse<List<RewardData>> {
        // noticeId may be null and is forwarded unchanged.
        return executeHttp {
            MineNetApi.ready.receiveMessageReward(noticeId)
        }
    }

    /**
     * 检测系统消息奖励
     */
    suspend fun checkMessageReward(): ApiResponse<CheckMessageRewardBean> {
        return executeHttp {
            MineNetApi.ready.checkMessageReward()
        }
    }

    /**
     * 使用体验卡弹窗查询
     */
    suspend fun getUseExpCardInfo(): ApiResponse<UseExpCardInfo> {
        return executeHttp {
            MineNetApi.ready.getUseExpCardInfo()
        }
    }

    /**
     * 七天注册有礼-任务信息
     */
    suspend fun getSevenDayTask(taskId: String): ApiResponse<SevenDayData> {
        return executeHttp {
            MineNetApi.ready.getSevenDayTask(taskId)
        }
    }

    /**
     * 七天注册有礼-向其中某一天发放
     * @param sevenDayRewardId 七天注册有礼奖励id
     */
    suspend fun getSevenDayGrant(sevenDayRewardId: String): ApiResponse<List<SevenDayRewardItem>> {
        // The reward id is passed by position, and the granted items come back as a list.
        return executeHttp {
            MineNetApi.ready.getSevenDayGrant(sevenDayRewardId)
        }
    }

    /**
     * 七天注册有礼-规则
     */
    suspend fun getSevenDayRulesNote(): ApiResponse<String> {
        return executeHttp {
            MineNetApi.ready.getSevenDayRulesNote()
        }
    }

    /**
     * 获取首充活动详情
     * @param activityId 活动ID
     */
    suspend fun getFirstRechargeActivityDetail(activityId: String): ApiResponse<FirstRechargeActivityData> {
        return executeHttp {
            MineNetApi.ready.getFirstRechargeActivityDetail(activityId)
        }
    }

    /**
     * 领取首充奖励
     * @param activityId 活动ID
     * @param taskName 任务名称（选择的奖励项）
     */
    suspend fun getFirstRechargeActivityReward(activityId: String, taskName: String): ApiResponse<FirstRechargeActivityRewardData> {
        return executeHttp {
            MineNetApi.ready.getFirstRechargeActivityReward(activityId, taskName)
        }
    }

    /**
     * 获取首充活动通知
     */
    suspend fun getFirstRechargeActivityNotice(): ApiResponse<String> {
        return executeHttp {
            MineNetApi.ready.getFirstRechargeActivityNotice()
        }
    }

    /**
     * 获取佣金钱包信息
     */
    suspend fun getCommissionBalanceInfo(): ApiResponse<CommissionBalanceInfo> {
        return executeHttp {
            MineNetApi.ready.getCommissionBalanceInfo()
        }
    }

    /**
     * 获取佣金信息
     */
    suspend fun getCommissionInfo(): ApiResponse<CommissionInfo > {
        return executeHttp {
            MineNetApi.ready.getCommissionInfo()
        }
    }

    /**
     * 获取佣金每天记录列表
     */
    suspend fun getCommissionIncomes(month: String): ApiResponse<List<CommissionDayInfo>> {
        // month is forwarded as a String with no format check.
        return executeHttp {
            MineNetApi.ready.getCommissionIncomes(month)
        }
    }

    /**
     * 获取佣金提现记录
     */
    suspend fun getCommissionWithdrawRecord(current: Int): ApiResponse<PageResult<CommissionWithdrawInfo >> {
        return executeHttp {
            MineNetApi.ready.getCommissionWithdrawRecord(current)
        }
    }

    /**
     * 检查佣金提现申请
     */
    suspend fun checkCommissionWithdrawApply(withdrawMethod: Int): ApiResponse<WithdrawCheckInfo> {
        // withdrawMethod is passed by position. applyCommissionWithdraw puts the same Int in its
        // body.
        return executeHttp {
            MineNetApi.ready.checkCommissionWithdrawApply(withdrawMethod)
        }
    }

    /**
     * 签名获取提现申请链接
     */
    suspend fun commissionWithdrawSign(): ApiResponse<WithdrawSignInfo> {
        return executeHttp {
            MineNetApi.ready.commissionWithdrawSign()
        }
    }

    /**
     * 申请佣金提现申请
     */
    suspend fun applyCommissionWithdraw(withdrawMethod: Int, userCode:String): ApiResponse<Any> {
        // Both values are required and are sent in a body. withdrawMethod keeps its Int type in
        // the map.
        val map = mutableMapOf<String, Any>(
            "withdrawMethod" to withdrawMethod,
            "userCode" to userCode
        )
        return executeHttp {
            MineNetApi.ready.applyCommissionWithdraw(map.getBody())
        }
    }

    /**
     * 获取佣金邀请信息
     */
    suspend fun getCommissionInviteInfo(): ApiResponse<CommissionInviteInfo> {
        return executeHttp {
            MineNetApi.ready.getCommissionInviteInfo()
        }
    }

    /**
     * 获取可被邀请信息
     */
    suspend fun getCanBeInvite(): ApiResponse<CanBeInviteInfo> {
        return executeHttp {
            MineNetApi.ready.getCanBeInvite()
        }
    }

    /**
     * 接受佣金邀请码
     */
    suspend fun acceptCommissionInviteCode(inviteCode: String): ApiResponse<Any> {
        // The invite code is wrapped in a body with one key. An empty code is still sent.
        val map = mutableMapOf<String, Any>(
            "inviteCode" to inviteCode
        )
        return executeHttp {
            MineNetApi.ready.acceptCommissionInviteCode(map.getBody())
        }
    }

    /**
     * 接受佣金邀请自动
     */
    suspend fun acceptCommissionInviteAuto(): ApiResponse<CommissionInviteAutoInfo> {
        return executeHttp {
            MineNetApi.ready.acceptCommissionInviteAuto()
        }
    }

    /**
     * 兑换码兑换
     * @param code 兑换码
     */
    suspend fun redeemCode(code: String): ApiResponse<List<RewardData>> {
        // code is passed by position without trimming, and the rewards come back as a list of
        // RewardData.
        return executeHttp {
            MineNetApi.ready.redeemCode(code)
        }
    }
}
