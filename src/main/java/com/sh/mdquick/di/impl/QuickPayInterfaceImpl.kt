/*
 * Starts a QuickSDK payment for one order. The pay config is first stored on the shared
 * PayManager. The order's payment details are then fetched from QuickRepository by order id
 * through RequestScopeHelper. On success, the fetched details fill an OrderInfo, the cached user
 * fills a GameRoleInfo, and both go to Payment.pay with the caller's activity.
 */
package com.sh.mdquick.di.impl

import android.app.Activity
import androidx.navigation.NavHostController
import com.quicksdk.Payment
import com.quicksdk.entity.GameRoleInfo
import com.quicksdk.entity.OrderInfo
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.util.CacheUserUtils
import com.sh.mdquick.api.QuickRepository
import com.sh.mwchannel.inter.PayConfig
import com.sh.mwchannel.inter.PayInterface
import com.sh.mwchannel.manager.PayManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class QuickPayInterfaceImpl @Inject constructor() :PayInterface {
    /**
     * Hilt keeps a single instance, so this one repository serves every payment request.
     */
    val quickRepository=QuickRepository()
    /**
     * Adds no behaviour of its own and defers to the PayInterface default.
     */
    override suspend fun aliPayAuth(activity: Activity, authInfo: String?): String? {
        return super.aliPayAuth(activity, authInfo)
    }

    override fun pay(activity: Activity,navHostController: NavHostController, payConfig: PayConfig) {
        // This is set before the order request starts and replaces any config stored by an earlier
        // payment.
        PayManager.payConfig = payConfig
        //支付
        RequestScopeHelper.request(block = {
            quickRepository.createQuickPayInfo(payConfig.orderId)
        }) {
            // A null response still starts the payment, with empty strings and zero counts and
            // amounts. A failed order request reports through the pay config's error callback.
            onSuccess = {
                val roleInfo = GameRoleInfo()

                roleInfo.serverID = "1"// 游戏区服Id
                roleInfo.serverName = "1"// 游戏区服名称
                roleInfo.gameRoleName = CacheUserUtils.getCacheUser().nickName// 游戏角色名字
                roleInfo.gameRoleID = CacheUserUtils.getCacheUser().uid// 游戏角色Id
                roleInfo.roleCreateTime="1"// 游戏角色创建时间
                roleInfo.gameUserLevel="1"// 游戏角色等级
                roleInfo.vipLevel="1"// 游戏角色vip等级
                roleInfo.gameBalance="1"// 游戏角色游戏币余额
                roleInfo.partyName="1"// 游戏角色所属帮派

                val orderInfo = OrderInfo()
                orderInfo.cpOrderID = it?.cpOrderID?:""// cp订单Id
                orderInfo.goodsName = it?.goodsName?:"" // 商品名称
                orderInfo.count = it?.count?:0 // 商品个数
                orderInfo.amount = it?.amount?:0.0 // 支付金额
                orderInfo.goodsID = it?.goodsID?:"" // 商品Id
                orderInfo.goodsDesc = it?.goodsdesc?:"" // 商品描述
                orderInfo.price= it?.price?:0.0 // 商品单价
                orderInfo.extrasParams = it?.extrasParams?:"" // 支付留存信息，我们这边会透传到支付回调接口
                orderInfo.callbackUrl =it?.callbackUrl?:""

                Payment.getInstance().pay(activity, orderInfo, roleInfo)
            }
            // A failed response and a thrown error both pass true to the error callback. If the
            // config has no callback, nothing is invoked.
            onFailed = { _, _ -> payConfig.error?.invoke(true) }
            onError = { payConfig.error?.invoke(true) }
        }
    }
}
