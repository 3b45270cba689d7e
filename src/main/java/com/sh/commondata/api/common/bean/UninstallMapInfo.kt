/*
 * Pairs a nullable id and version string, bound to matching JSON keys.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

data class UninstallMapInfo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("version")
    val version: String? = null
)
