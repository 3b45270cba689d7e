/*
 * Holds the confirm-dialog flag, the download and update tip texts, and the progress flag.
 */
package com.sh.bridge.ui.component

class DownloadConfirmProperties(
    val showConfirmDialog: Boolean = false,
    val downloadTips: String = "",
    val updateTips: String = "",
    val showDownloadProgress: Boolean = false,
)
