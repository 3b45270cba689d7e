/*
 * Row data for one map in a download list, holding its status, total size and progress, plus a
 * derived count of bytes downloaded so far.
 */
package com.sh.commondata.api.common.bean

import com.sh.core.download.DownloadStatus

data class DownloadListBean(
    val mapId: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val mapPath: String? = null,
    val versionNum: String? = null,
    val status: DownloadStatus = DownloadStatus.NONE,
    val totalSize: Long? = null,
    val progress:Float? = null,
    val updateTime: Long? = null,
    val mapNo: String? = null,
    val isTestMap: Boolean? = false,
    val online: Boolean? = true,
    val isUpdate:Boolean? = false
){
    /**
     * Progress is a percentage: a totalSize of 2000 with progress 25 gives 2000 * 0.25 = 500. A
     * null size or progress counts as 0.
     */
    fun getCurrentDownloadSize() = ((totalSize?.toFloat()?:0f) *((progress?.toFloat()?:0f)/100)).toLong()
    /**
     * JvmName keeps this getter from clashing on the JVM with getCurrentDownloadSize().
     */
    @get:JvmName("currentDownloadSizeOf") val currentDownloadSize: Long get() = getCurrentDownloadSize()
}
