/*
 * Immutable snapshot of the download settings screen, replaced through copy whenever the view
 * model changes it.
 */
package com.sh.mdmine.viewmodel

data class DownloadSettingUiState(
    val showMobilNetWorkAllowDownloadDialog: Boolean = false,
    val mobileNetWorkAllowDownload: Boolean = false,
    val wifiAutoUpdate: Boolean = false,
)
