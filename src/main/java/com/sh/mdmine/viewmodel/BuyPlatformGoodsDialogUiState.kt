package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.DiscountInfo
import com.sh.commondata.api.mine.bean.RenderStyle
import com.sh.commondata.api.mine.bean.SkuParent
import com.sh.mdmine.consts.CoinType

/**
 * Immutable UI state for the buy dialog. Every field has a default, so a bare instance starts with
 * count 1, canBuy true and currency CoinType.NONE. Balance and totals are Int, while price and
 * vipDiscountRate are String.
 */
data class BuyPlatformGoodsDialogUiState(
    val goodsId: String = "", //商品id
    val name: String = "", //商品名
    val cover: String = "", //封面
    val price: String = "", //卖价
    val description: String = "", //商品描述
    val renderStyle: RenderStyle? = null, //展示图样式
    val newProduct: Boolean = false, //是否新品
    val currencyType: Int = CoinType.NONE.type, //货币类型
    val currencyName: String = "", //货币名
    val categoryType: Int = 0, //类目类型
    val categoryIcon: String = "", //类目icon
    val categoryName: String = "", //类目名称
    val skus: SkuParent? = null, //sku与规格
    val hasDiscount: Boolean = false, //是否有折扣包
    val vipDiscountRate: String = "", //当前vip折扣
    val count: Int = 1, //购买数量
    val balance: Int = 0, //余额
    val totalPrice: Int = 0, //总价
    val totalAmount: Int = 0, //原价
    val totalDiscount: Int = 0, //折扣
    val discountInfo: List<DiscountInfo>? = null, //折扣信息列表
    val canBuy: Boolean = true, //是否能够继续购买
    val canBuyReason: String = "", //不能购买下原因或提示
    val preOrderId: String = "", //预下单id
    val limit: Int? = null, //购买数量上限
)
