/*
 * Holds one order product category, an id and name, read by Gson.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class MallOrderProductCategory(
    @SerializedName("id")
    val id: String? = null, // 商品分类ID
    @SerializedName("name")
    val name: String? = null, // 商品分类名称
)
