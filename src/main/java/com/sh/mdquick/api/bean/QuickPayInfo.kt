/*
 * Holds the order details returned when a pay order is created, with every field nullable so that
 * missing values stay null.
 */
package com.sh.mdquick.api.bean

data class QuickPayInfo(
    val goodsID: String? = null,
    val goodsName: String? = null,
    val cpOrderID: String? = null,
    val count: Int? = null,
    val amount: Double? = null,
    val price: Double? = null,
    val goodsdesc: String? = null,
    val extrasParams: String? = null,
    val callbackUrl: String? = null,
)
