/*
 * One payment outcome emitted on PayManager.payStatusFlow; every field has a default.
 */
package com.sh.mwchannel.manager

data class PayStatus(
    val status: PayStatusEnum? = null,
    val errorCode: String? = null,
    val errorMsg: String? = null,
    val openResultPage: Boolean = false,
)
