/*
 * Holds one mall order as read from JSON by Gson, each property bound to the key named in its
 * SerializedName annotation.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the response leaves null,
 * and callers must null-check amount, time and currency.
 */
data class MallOrder(
    @SerializedName("currency")
    val currency: Int? = null, // 货币类型
    @SerializedName("productCategoryName")
    val productCategoryName: String? = null, // 商品类型名称
    @SerializedName("productIssuerName")
    val productIssuerName: String? = null, // 商品发行人名称
    @SerializedName("productName")
    val productName: String? = null, // 商品名称
    @SerializedName("totalAmount")
    val totalAmount: Int? = null, // 总金额
    @SerializedName("createTime")
    val createTime: Long? = null, // 创建时间
    @SerializedName("id")
    val id: String? = null, // ID
    @SerializedName("sn")
    val sn: String? = null // 订单编号
)
