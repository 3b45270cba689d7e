package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * 平台商品 SKU 信息
 */
data class PlatformGoodsSku(
    @SerializedName("buyLimit") val buyLimit: Int? = null,
    @SerializedName("currency") val currency: Int? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("price") val price: Int? = null,
    @SerializedName("vipDiscountRate") val vipDiscountRate: Double? = null
)
