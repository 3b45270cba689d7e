/*
 * Describes one followed game map in the form Gson reads or writes it, with each property tied to
 * a JSON key by its annotation; every property is nullable and defaults to null.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "id" is exposed as mapId, so callers read the map identifier under that name.
 */
data class FollowGame(
    @SerializedName("advertiseImg") val advertiseImg: String? = null,
    @SerializedName("advertiseMediaFiles") val advertiseMediaFiles: List<Any>? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("id") val mapId: String? = null,
    @SerializedName("mapScore") val mapScore: Double? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("tags") val tags: List<Tag>? = null,
    @SerializedName("videoUrl") val videoUrl: String? = null,
    @SerializedName("isTestMap") val isTestMap: Boolean? = null
)
