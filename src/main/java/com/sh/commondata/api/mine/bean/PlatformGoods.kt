package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * 平台商品
 */
data class PlatformGoods(
    @SerializedName("categoryName") val categoryName: String? = null,
    @SerializedName("currency") val currency: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("discountPercent") val discountPercent: String? = null,
    @SerializedName("hasDiscount") val hasDiscount: Boolean? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("mainPicture") val mainPicture: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("originalPrice") val originalPrice: Int? = null,
    @SerializedName("price") val price: Int? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("typeIcon") val typeIcon: String? = null,
    @SerializedName("specGroupName") val specGroupName: String? = null,
    @SerializedName("skus") val skus: List<PlatformGoodsSku>? = null,
    @SerializedName("renderStyle") val renderStyle: RenderStyle? = null,
    @SerializedName("newProduct") val newProduct: Boolean? = null,
    // UI 状态字段
    val selected: Boolean = false
)
