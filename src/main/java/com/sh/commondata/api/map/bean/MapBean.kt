/*
 * Map id, name and url paired with download state, which starts at NONE with progress 0.
 */
package com.sh.commondata.api.map.bean

import com.sh.core.download.DownloadStatus

data class MapBean(
    val id: String,
    val name: String,
    val downloadStatus: DownloadStatus = DownloadStatus.NONE,
    val url: String,
    val progress: Long = 0L
)
