package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.PlatformGoods

/**
 * 支付结果页面UI状态
 */
data class PayResultUiState(
    val orderId: String? = null,
    val amount: Double? = null,
    /**
     * 支付日期
     */
    val payTime: String? = null,
    /**
     * 支付方式
     */
    val payChannel: String? = null,
    /**
     * 商城商品列表
     */
    val platformGoods: MutableList<PlatformGoods?>? = null,
)
