/*
 * Gson-mapped map id, name and cover URL; a missing JSON key leaves that field null.
 */
package com.sh.commondata.api.map.bean

import com.google.gson.annotations.SerializedName

data class HotRecommendGame(
    @SerializedName("mapId")val mapId: String? = null,
    @SerializedName("name")val name: String? = null,
    @SerializedName("coverUrl")val coverUrl: String? = null,
)
