/*
 * Holds one task reward as read from JSON by Gson, with each property bound to an explicit
 * serialized key.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

 /**
  * Every property is nullable and defaults to null, so keys missing from the payload stay null,
  * and unitName is also filled from a "unit" key.
  */
 data class TaskReward (
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("sourceName")
    val sourceName: String? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName(value = "unitName", alternate = ["unit"])
    val unitName: String? = null,

    @SerializedName("icon")
    val icon: String? = null,

    @SerializedName("mainPicture")
    val mainPicture: String? = null,

    @SerializedName("category")
    val category: String? = null,

    @SerializedName("desc")
    val desc: String? = null,

    @SerializedName("introduction")
    val introduction: String? = null,

    @SerializedName("abbreviatedCount")
    val abbreviatedCount: String? = null,

    @SerializedName("stockUnit")
    val stockUnit: String? = null

)
