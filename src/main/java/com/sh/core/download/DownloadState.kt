/*
 * Models a download's lifecycle as a closed set of states: plain objects for the waiting,
 * starting, pause and cancel phases, and data classes that carry progress numbers, the finished
 * file or the failure.
 */
package com.sh.core.download

import java.io.File

sealed class DownloadState {
    data object None : DownloadState()
    data object Wait : DownloadState()
    data object Start : DownloadState()
    data object Pause : DownloadState()
    data object AppPause: DownloadState()

    data object Cancel : DownloadState()
    data class Progress(val progress: Long, val speed: Long = 0L, val totalSize: Long = 0, val currentSize: Long = 0): DownloadState()
    data class Success(val file: File?) : DownloadState()
    data class Error(val error: Throwable?) : DownloadState()
}
