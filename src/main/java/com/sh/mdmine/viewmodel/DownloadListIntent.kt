/*
 * Declares the UI intents for download lists: loading downloading or downloaded entries, progress
 * and status updates per map id, and deleting or cancelling a map.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent
import com.sh.core.download.DownloadStatus

/**
 * Members implement IUiIntent, not this sealed class, which only groups them.
 */
sealed class DownloadListIntent {
    data object GetDownloadingList : IUiIntent

    data object GetDownloadedList : IUiIntent

    data class ChangeDownloadProgress(
        val mapId: String,
        val progress: Float,
        val status: DownloadStatus,
    ) : IUiIntent

    data class ChangeDownloadingProgress(
        val mapId: String,
        val progress: Float,
        val status: DownloadStatus,
    ) : IUiIntent

    data class DeleteMap(val mapId: String) : IUiIntent

    data class CancelDownload(val mapId: String) : IUiIntent
}
