/*
 * Immutable store record that Gson fills from JSON, reading each property from the key named in
 * its SerializedName annotation.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class MapStore(
    @SerializedName("creatorId")
    val creatorId: String? = null,
    @SerializedName("goods")
    val goods: List<MapGoods>? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("soldCount")
    val soldCount: Int? = null,
    @SerializedName("authorName")
    val authorName: String? = null
)
