/*
 * Holds an order count and total amount read by Gson; either stays null when its key is missing.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class RxCoinStatistics(
    @SerializedName("orderCount") val orderCount: Int? = null,
    @SerializedName("totalAmount") val totalAmount: Double? = null
)
