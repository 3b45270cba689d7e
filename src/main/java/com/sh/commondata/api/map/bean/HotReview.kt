/*
 * Gson-mapped review of a map, with the reviewer's UserInfo nested inside; each field is nullable
 * and stays null when its key is absent.
 */
package com.sh.commondata.api.map.bean

import com.google.gson.annotations.SerializedName

data class HotReview(
    // 热门评价数据
    @SerializedName("comment")val comment: String? = null,
    @SerializedName("commentId")val commentId: String? = null,
    @SerializedName("iconUrl")val iconUrl: String? = null,
    @SerializedName("mapId")val mapId: String? = null,
    @SerializedName("name")val name: String? = null,
    @SerializedName("score")val score: String? = null,
    @SerializedName("userInfo")val userInfo: UserInfo? = null,
)
