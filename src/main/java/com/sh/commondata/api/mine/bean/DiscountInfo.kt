/*
 * Gson-mapped discount; the JSON key totalDiscount fills the discount property.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class DiscountInfo(
    @SerializedName("totalDiscount")
    val discount: Int? = null,
    @SerializedName("name")
    val name: String? = null,
)
