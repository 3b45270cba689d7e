/*
 * Holds what the recharge screen shows and tracks, from the coin balance and recommended amounts
 * to the agreement checkbox, current order and payment status.
 */
package com.sh.mdmine.viewmodel

import com.sh.bridge.bean.PayStatusInfo
import com.sh.commondata.api.mine.bean.RecommendAmount

data class RechargeUiState(
    val rxCoinBalance: Int = 0, // 我的羲币余额
    val recommendAmounts: List<RecommendAmount>? = null, // 推荐金额
    val rate: Int? = null, // 金额转换比率
    val selectAmount: RecommendAmount? = null, // 设置的充值金额
    var checkedAgreement: Boolean = false, // 是否勾选充值协议
    var orderId: String = "", // 当前订单id
    var openPayPage: Boolean = false, // 打开支付页面
    val payStatus: PayStatusInfo? = null, // 支付状态
    val showPayTipsDialog: Boolean = false, // 显示支付提示弹窗
)
