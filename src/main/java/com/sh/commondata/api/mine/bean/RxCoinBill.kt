/*
 * Describes one RxCoin bill entry; Gson reads each field from the JSON key of the same name, and a
 * field stays null when its key is missing.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class RxCoinBill(
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("payChannelGroup") val payChannelGroup: Int? = null,
    @SerializedName("payTime") val payTime: Long? = null,
    @SerializedName("rechargeType") val rechargeType: String? = null
)
