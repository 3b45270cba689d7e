/*
 * Gson-mapped map cover, id and name; every field may be null, and an absent key leaves it null.
 */
package com.sh.commondata.api.map.bean

import com.google.gson.annotations.SerializedName

data class GameTagGroupMapInfo(
    @SerializedName("coverUrl")val coverUrl: String? = null,
    @SerializedName("mapId")val mapId: String? = null,
    @SerializedName("name")val name: String? = null,
)
