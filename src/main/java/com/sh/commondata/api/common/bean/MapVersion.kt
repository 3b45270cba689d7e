/*
 * Holds one map version read by Gson through the @SerializedName keys, with separate download
 * paths and sizes for the full archive and the patch.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable with null defaults, so a key absent from the JSON stays null.
 */
data class MapVersion(
    @SerializedName("icon") val icon: String? = null,//地图图标
    @SerializedName("mapId") val mapId: String? = null,//地图ID
    @SerializedName("mapZipPath") val mapZipPath: String? = null,//地图下载路径
    @SerializedName("name") val name: String? = null,//地图名称
    @SerializedName("online") val online: Boolean? = null,//是否为已发布状态
    @SerializedName("size") val size: Long? = null,//地图大小
    @SerializedName("versionNum") val versionNum: String? = null,//地图版本
    @SerializedName("isTestMap") val isTestMap: Boolean? = null,//是否为测试地图
    @SerializedName("mapNo") val mapNo: String? = null,//地图编号
    @SerializedName("patchPath") val patchPath: String? = null,//补丁包下载路径
    @SerializedName("patchSize") val patchSize: Long? = null,//补丁包大小
)
