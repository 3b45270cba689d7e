/*
 * User profile fields, each bound by Gson SerializedName to the JSON key of the same name and
 * defaulting to null.
 */
package com.sh.commondata.api.map.bean

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("coverImage") val coverImage: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("userId") val userId: String? = null,
)
