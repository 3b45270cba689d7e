package com.sh.commondata.api.mine.bean

/**
 * 商品信息数据类
 * 用于表示商店中可购买的商品信息
 */
data class GoodsInfo(
    /**
     * 商品名称
     */
    val name: String? = null,

    /**
     * 封面图片URL
     */
    val cover: String? = null,

    /**
     * 服务内容描述
     */
    val services: String? = null,

    /**
     * 商品价格
     */
    val price: Double? = 0.0,

    /**
     * 特权/优惠信息
     */
    val privilege: String? = null,

    /**
     * 是否生效中
     * true: 生效中
     * false: 未生效
     */
    val inEffect: Boolean = false
)
