/*
 * Gson model with three nullable String fields, each of which stays null when its JSON key is
 * missing.
 */
package com.sh.network.exception

import com.google.gson.annotations.SerializedName

data class CaptchaInfo(
    @SerializedName("eappid")
    val eappid: String? = null,
    @SerializedName("bizState")
    val bizState: String? = null,
    @SerializedName("bridgeUrl")
    val bridgeUrl: String? = null
)
