/*
 * Immutable state for a map download view. Every field has a default, so DownloadUiState() means
 * no map and download not allowed.
 */
package com.sh.bridge.viewmodel

import com.sh.bridge.manager.DownloadMapInfo

data class DownloadUiState(
        val map: DownloadMapInfo?= null,
        val canDownload: Boolean = false,
        val callNext: (() -> Unit)? = null,
        val isUpdate: Boolean = false,
        //本地网络下点击房主地图时，询问用户是否允许走网络下载
        val showNetworkDownloadConfirmDialog: Boolean = false,
        //本地网络下点击房主地图时，是否自动允许走网络下载
        val allowNetworkDownload: Boolean = false
)
