/*
 * Per-order payment input: order id, amount (default 0), a required success callback and optional
 * other callbacks.
 */
package com.sh.mwchannel.inter

data class PayConfig(
    val orderId: String,
    val amount: Int = 0,
    val success: (Boolean) -> Unit,
    val successWithOpenResultPage: (() -> Unit)? = null,
    val error: ((Boolean) -> Unit)? = null,
    val cancel: ((Boolean) -> Unit)? = null,
)
