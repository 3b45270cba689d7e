/*
 * Category entry whose Gson SerializedName annotations bind each property to the JSON key of the
 * same name.
 */
package com.sh.commondata.api.map.bean

import com.google.gson.annotations.SerializedName

data class PickGameCategory(
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: Int? = null,
    @SerializedName("title") val title: String? = null,
)
