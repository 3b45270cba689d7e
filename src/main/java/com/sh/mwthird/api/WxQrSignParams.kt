/*
 * Carries the signature response fields; all four are nullable, so each needs a check.
 */
package com.sh.mwthird.api

data class WxQrSignParams(
    val noncestr: String?,
    val timestamp: String?,
    val signature: String?,
    val scope: String?
)
