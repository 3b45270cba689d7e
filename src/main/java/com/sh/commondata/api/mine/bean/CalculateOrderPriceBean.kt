/*
 * Holds the result of an order price calculation as parsed by Gson: totals, discounts, balances, a
 * purchase flag with its reason, and a pre-order id. Every field is nullable, so a key absent from
 * the JSON leaves that value null.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class CalculateOrderPriceBean(
    @SerializedName("balance")  val balance: Int? = null,
    @SerializedName("canBuy")  val canBuy: Boolean? = null,
    @SerializedName("cantBuyReason")  val cantBuyReason: String? = null,
    @SerializedName("currency")  val currency: Int? = null,
    @SerializedName("discounts")  val discounts: List<DiscountInfo?>? = null,
    @SerializedName("preOrderId")  val preOrderId: String? = null,
    @SerializedName("totalAmount")  val totalAmount: Int? = null,
    @SerializedName("totalDiscount")  val totalDiscount: Int? = null,
    @SerializedName("totalPrice")  val totalPrice: Int? = null,
    @SerializedName("universalPointsBalance")  val universalPointsBalance: Int? = null,
    @SerializedName("updatedTime")  val updatedTime: String? = null,
)
