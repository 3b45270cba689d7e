/*
 * Immutable snapshot of a download's status, previous status, progress, update flag and failure.
 */
package com.sh.bridge.manager

import com.sh.core.download.DownloadStatus
import com.sh.core.download.DownloadThrowable

data class DownloadStatusInfo(
    val status: DownloadStatus = DownloadStatus.NONE,
    val lastStatus: DownloadStatus? = null,
    val progress: Float? = null,
    val isUpdate: Boolean = false,
    val throwable: DownloadThrowable? = null
)
