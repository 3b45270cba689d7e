/*
 * Payment status with optional error code and message; showTipsDialog defaults to true.
 */
package com.sh.bridge.bean

import com.sh.bridge.consts.PayStatus

data class PayStatusInfo(
    val status: PayStatus? = null,
    val errorCode: String? = null,
    val errorMsg: String? = null,
    val showTipsDialog: Boolean = true,
)
