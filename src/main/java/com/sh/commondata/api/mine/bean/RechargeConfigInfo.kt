/*
 * Mutable recharge settings: amount bounds, recommended amounts, an integer rate and channel
 * names, all starting as null.
 */
package com.sh.commondata.api.mine.bean

class RechargeConfigInfo {
    var minAmount: Double? = null
    var maxAmount: Double? = null
    var recommendAmounts: List<RecommendAmount>? = null
    var rmbRxCoinRate: Int? = null
    var payChannels: List<String>? = null
}
