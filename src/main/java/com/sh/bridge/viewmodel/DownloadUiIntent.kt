package com.sh.bridge.viewmodel

import com.sh.bridge.manager.DownloadMapInfo
import com.sh.core.base.IUiIntent
import kotlin.Unit

/**
 * Intents the download screen sends; every subtype also implements IUiIntent, so a new one needs
 * both supertypes. Because the class is sealed, an exhaustive `when` over it stops compiling until
 * a newly added subtype is handled. The data classes hold lambdas, and lambdas compare by
 * reference, so two Download or Update intents with identical flags but separately created
 * callbacks are not equal, and `copy` keeps the same callback instances. All callbacks default to
 * null, and ContinueDownload has no `allow` flag, unlike Download and Update.
 */
sealed class DownloadUiIntent {
    /**
     * Start full download
     */
    data class Download(
        // Whether notification is needed
        val needNotification: Boolean = true,
        // Whether download is already allowed
        val allow: Boolean = false,
        // Whether to continue download
        val isContinueDownload: Boolean = false,
        // Next-step callback
        val callNext: (() -> Unit)? = null,
        // Map not found callback
        val onMapNotFound: (() -> Unit)? = null,
        // Map update callback
        val onMapUpdate: (() -> Unit)? = null,
        // Network confirmation callback
        val onNetworkConfirm: (() -> Unit)? = null,
        // Download started callback
        val onDownloadStarted: (() -> Unit)? = null,
    ) : DownloadUiIntent(), IUiIntent

    /**
     * Start incremental update
     */
    data class Update(
        // Whether notification is needed
        val needNotification: Boolean = true,
        // Whether download is already allowed
        val allow: Boolean = false,
        // Next-step callback
        val callNext: (() -> Unit)? = null,
        // Map not found callback
        val onMapNotFound: (() -> Unit)? = null,
        // Map update callback
        val onMapUpdate: (() -> Unit)? = null,
        // Network confirmation callback
        val onNetworkConfirm: (() -> Unit)? = null,
        // Download started callback
        val onDownloadStarted: (() -> Unit)? = null,
    ) : DownloadUiIntent(), IUiIntent

    /**
     * Reset can download status
     */
    data object ResetCanDownloadStatus : DownloadUiIntent(), IUiIntent

    /**
     * Stop download/update
     */
    data object Stop : DownloadUiIntent(), IUiIntent

    /**
     * Redownload
     */
    data object ReDownload : DownloadUiIntent(), IUiIntent

    /**
     * Open room list
     */
    data object OpenRoomList : DownloadUiIntent(), IUiIntent

    /**
     * Open download settings
     */
    data object OpenDownloadSetting : DownloadUiIntent(), IUiIntent

    /**
     * Show network download confirmation dialog
     */
    data object ShowNetworkDownloadConfirmDialog : DownloadUiIntent(), IUiIntent

    /**
     * Hide network download confirmation dialog
     */
    data object HideNetworkDownloadConfirmDialog : DownloadUiIntent(), IUiIntent

    /**
     * Allow network download
     */
    data object AllowNetworkDownload : DownloadUiIntent(), IUiIntent

    /**
     * Change map information
     */
    data class ChangeMapInfo(
        val map: DownloadMapInfo,
    ) : DownloadUiIntent(), IUiIntent
    
    /**
     * Handle map not found
     */
    data object HandleMapNotFound : DownloadUiIntent(), IUiIntent
    
    /**
     * Cancel download/update task
     */
    data class Cancel(val isUpdate: Boolean) : DownloadUiIntent(), IUiIntent
    
    /**
     * Continue download
     */
    data class ContinueDownload(
        val needNotification: Boolean = true,
        val callNext: (() -> Unit)? = null,
        val onMapNotFound: (() -> Unit)? = null,
        val onMapUpdate: (() -> Unit)? = null,
        val onNetworkConfirm: (() -> Unit)? = null,
        val onDownloadStarted: (() -> Unit)? = null,
    ) : DownloadUiIntent(), IUiIntent
}
