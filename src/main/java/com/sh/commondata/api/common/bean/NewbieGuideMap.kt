/*
 * Holds one guide map's JSON record as Gson reads it. Each @field:SerializedName puts its key on
 * the backing field that Gson reflects over, so renaming a property keeps the wire name unchanged.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null. size is a Long and versionNum is kept as a String.
 */
data class NewbieGuideMap(

    @field:SerializedName("advertiseImg")
	val advertiseImg: String? = null,

    @field:SerializedName("isFinished")
	val isFinished: Boolean? = null,

    @field:SerializedName("isSelfTestMap")
	val isSelfTestMap: Boolean? = null,

    @field:SerializedName("isTestMap")
	val isTestMap: Boolean? = null,

    @field:SerializedName("mapId")
	val mapId: String? = null,

    @field:SerializedName("mapMapping")
	val mapMapping: String? = null,

    @field:SerializedName("mapNo")
	val mapNo: String? = null,

    @field:SerializedName("mapZipPath")
	val mapZipPath: String? = null,

    @field:SerializedName("size")
	val size: Long? = null,

    @field:SerializedName("versionNum")
	val versionNum: String? = null,

    @field:SerializedName("name")
	val name: String? = null,

    @field:SerializedName("icon")
    val icon: String? = null
)
