/*
 * Describes a gift pack as read from JSON by Gson: its goods, price and discount, purchase counts,
 * sale window, and whether it can be bought now.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The property discountPercent is read from the JSON key discountPercentage, so renaming either
 * side must keep the annotation in step; goodsList nests MapGoods entries, and any field whose key
 * is absent stays null.
 */
data class MapGiftPack(
    @SerializedName("id")
    val id: String? = null, // ID
    @SerializedName("name")
    val name: String? = null, // 礼包名称
    @SerializedName("goodsList")
    val goodsList: List<MapGoods>? = null, // 商品列表
    @SerializedName("price")
    val price: Int? = null, // 价格
    @SerializedName("discountPrice")
    val discountPrice: Int? = null, // 折扣价
    @SerializedName("discountPercentage")
    val discountPercent: Int? = null, // 折扣百分比
    @SerializedName("remainCount")
    val remainCount: Int? = null, // 剩余购买次数
    @SerializedName("count")
    val count: Int? = null, // 购买次数
    @SerializedName("buyStartTime")
    val buyStartTime: Long? = null, // 购买开始时间
    @SerializedName("buyEndTime")
    val buyEndTime: Long? = null, // 购买结束时间
    @SerializedName("currency")
    val currency: Int? = null, // 货币类型
    @SerializedName("remainTime")
    val remainTime: Long? = null, // 剩余时间
    @SerializedName("sellType")
    val sellType: Int? = null, // 售卖类型
    @SerializedName("selling")
    val selling: Boolean? = null, // 是否正在售卖
    @SerializedName("cantBuyReason")
    val cantBuyReason: String? = null, // 不能购买的原因
)
