/*
 * Holds one map's details as Gson reads them, with the JSON key mapZipPath filling path, plus
 * local download state that starts at NONE with zero progress. Every constructor parameter has a
 * default, so a response missing fields still builds an object with nulls. currentDownloadSize
 * treats progress as a percentage of size; for example, size 2000 with progress 25 gives 500, and
 * a null size gives 0.
 */
package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName
import com.sh.core.download.DownloadStatus

/**
 * 地图内容Bean
 *
 */
data class MapInfo(
    var id: String? = null,
    var mapId: String? = null,
    @SerializedName("mapZipPath")
    var path: String? = null,
    var versionNum: String? = null,
    var name: String? = null,
    var description: String? = null,
    var score: Double? = null,// 评分
    var mapScore: Double? = null,// 地图得分
    var averageScore:Double? = null,   //平均评分
    var tags: List<Tag>? = null,// 标签
    val size: Long? = null,// 文件大小（byte）
    var icon: String? = null,// icon
    var videoUrl: String? = null,
    var advertiseImg: String? = null,
    var remainTestCount: Int? = null,
    var newOne: Boolean? = null,
    val isTestMap: Boolean? = null,
    val isSelfTestMap: Boolean? = null,
    val mapNo:String? = null,
    val reserved: Boolean? = null,
    val followed: Boolean? = null,
    val isHot: Boolean? = null,
    val states:String? = null,
    val statesDesc:String? = null,
    val downloadStatus: DownloadStatus = DownloadStatus.NONE,
    val progress: Long = 0,
    // 热门搜索地图卡片：封面、名称、作者
    val coverImage: String? = null,
    val glxxVertex: GlxxVertex? = null,
    val creatorInfo: CreatorInfo? = null,
) {
    // 按进度百分比估算已下载的大小
    val currentDownloadSize
        get() = ((size ?: 0) * (progress * 1f / 100)).toLong()

}

/**
 * Nested in MapInfo as glxxVertex; holds a single optional name.
 */
data class GlxxVertex(val name: String? = null)

/**
 * Nested in MapInfo as creatorInfo; either the avatar or the user name may be null.
 */
data class CreatorInfo(val avatar: String? = null, val userName: String? = null)
