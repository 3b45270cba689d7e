/*
 * Describes one map download as an immutable data class: its identity, full-file and patch
 * sources, progress, status and display flags. getDownloadUrl and getDownloadSize choose between
 * the patch and the full file. getCurrentDownloadSize scales the chosen size by progress.
 * getFileName and getDownloadTargetPath say where the file lands. isSame compares only the content
 * fields.
 */
package com.sh.bridge.manager

import com.sh.bridge.consts.DownloadType
import com.sh.bridge.consts.LocalFilePath
import com.sh.bridge.util.joinUrl
import com.sh.core.download.DownloadStatus
import com.sh.core.utils.StringUtils

data class DownloadMapInfo(
    val mapId: String,
    val version: String, // 版本号
    val name: String,
    val icon: String,   // 图标地址
    val fullPath: String,   // 文件下载地址
    val fullSize: Long,     // 文件大小
    val mapNo: String,  // 课程编码
    val isTest: Boolean,    // 是否测试地图
    val isAuthorTest: Boolean = false,      // 是否作者测试地图
    val progress: Float = 0f,   // 地图下载进度
    val online: Boolean = true, // 是否是在线地图
    val status: DownloadStatus = DownloadStatus.NONE,       // 下载状态
    val downloadType: DownloadType = DownloadType.MAP,  // 下载地图的类型
    val lastStatus: DownloadStatus? = null,
    val patchPath: String? = null,  // 增量更新地址
    val patchSize: Long? = 0L,     // 增量更新大小
    val showSuccessToast: Boolean = true,           // 是否显示下载成功toast
    val reportInstalledToServer: Boolean = true,    // 是否上报服务端
    ) {
    companion object {
        val Empty = DownloadMapInfo("", "", "", "", "", 0L, "", false)
        @get:JvmName("emptyOf") val empty: DownloadMapInfo get() = Empty
    }
    /**
     *  全量下载或者增量下载
     */
    fun getDownloadUrl(forceFullPath: Boolean = false) : String {
        // The patch URL is used only when forceFullPath is false and patchPath is neither null nor
        // empty.
        return if (forceFullPath) {
            // 全量下载模式，直接返回全量下载地址
            fullPath.joinUrl()
        } else {
            // 默认 增量更新模式，如果patchPath非空字符串，则返回增量更新patchPath
            if (patchPath.isNullOrEmpty()) {
                fullPath.joinUrl()
            } else {
                patchPath.joinUrl()
            }
        }
    }

    // 下载地址为patchPath还是fullPath
    fun getDownloadSize(): Long {
        // Chooses by patchSize, not patchPath: a patchSize of 0 or null gives fullSize even when
        // getDownloadUrl returns patchPath.
        return if ((patchSize ?: 0) > 0) {
            // 增量更新，直接返回增量文件大小
            patchSize ?: 0L
        } else {
            // 全量下载
            fullSize
        }
    }
    // 当前下载文件大小
    fun getCurrentDownloadSize(): Long {
        // progress is a percentage from 0 to 100; e.g. size 2000 at 37.5 gives 2000 * 0.375 = 750.
        // The product is a Float, so very large sizes lose precision, and toLong truncates.
        val size = getDownloadSize() * (progress * 1.0f / 100.0f)
        return size.toLong()
    }

    /**
     * Recomputed on each access; the JvmName avoids a JVM signature clash with the
     * getDownloadSize-style methods that the default getter names would collide with.
     */
    @get:JvmName("downloadSizeOf") val downloadSize: Long get() = getDownloadSize()
    @get:JvmName("currentDownloadSizeOf") val currentDownloadSize: Long get() = getCurrentDownloadSize()
    @get:JvmName("downloadTargetPathOf") val downloadTargetPath: String get() = getDownloadTargetPath()

    fun getDownloadTargetPath(): String {
        // Priority is isTest, then isAuthorTest, then NEWBIE_GUIDE; e.g. with both test flags true
        // the test directory is chosen.
        return if (isTest) {
            // 测试地图保存路径
            LocalFilePath.MAP_DIR_PATH_TEST
        } else {
            if (isAuthorTest) {
                LocalFilePath.MAP_DIR_PATH_AUTHOR_TEST
            } else {
                if (downloadType == DownloadType.NEWBIE_GUIDE) {
                    LocalFilePath.MAP_NEWBIE_GUIDE_PATH
                } else {
                    LocalFilePath.MAP_DIR_PATH
                }
            }
        }
    }

    fun getFileName(forceFullPath: Boolean = false): String {
        // Pass the same forceFullPath used for the download so the name comes from the URL
        // actually fetched; with mapNo "A1" the result is "A1." plus what StringUtils extracts
        // from that URL.
        return if (this.mapNo.isNotEmpty()) {
            "${this.mapNo}.${StringUtils.getFileExtensionsWithUrl(getDownloadUrl(forceFullPath))}"
        } else {
            StringUtils.getFileNameWithUrl(getDownloadUrl(forceFullPath))
        }
    }

    /**
     * Unlike data-class equals, this ignores progress, status, lastStatus, downloadType and the
     * toast and report flags.
     */
    fun isSame(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DownloadMapInfo

        return mapId == other.mapId &&
                getDownloadUrl() == other.getDownloadUrl() &&
                version == other.version &&
                name == other.name &&
                icon == other.icon &&
                mapNo == other.mapNo &&
                isTest == other.isTest &&
                isAuthorTest == other.isAuthorTest &&
                online == other.online &&
                fullPath == other.fullPath &&
                fullSize == other.fullSize &&
                patchPath == other.patchPath &&
                patchSize == other.patchSize
    }
}
