/*
 * Immutable store detail record that Gson fills from JSON by the keys given in the SerializedName
 * annotations, adding balance, score and saved-state fields to the basic store data.
 */
package com.sh.commondata.api.mine.bean

import com.google.gson.annotations.SerializedName

data class MapStoreDetail(
    @SerializedName("coin")
    val coin: Int? = null,
    @SerializedName("creatorId")
    val creatorId: String? = null,
    @SerializedName("creatorLevel")
    val creatorLevel: Int? = null,
    @SerializedName("types")
    val types: List<MapGoodsType>? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("points")
    val points: Int? = null,
    @SerializedName("rxCoinBalance")
    val rxCoinBalance: Int? = null,
    @SerializedName("score")
    val score: Int? = null,
    @SerializedName("soldCount")
    val soldCount: Int? = null,
    @SerializedName("isSaved")
    val isSaved: Int? = null,
    @SerializedName("authorName")
    val authorName: String? = null
)
