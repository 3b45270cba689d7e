/*
 * Declares the download settings intents. The objects implement IUiIntent directly rather than
 * extending this sealed class, which only groups them.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class DownloadSettingIntent {
    data object ShowMobileNetWorkAllowDownloadDialog: IUiIntent

    data object CloseMobileNetWorkAllowDownloadDialog: IUiIntent

    data object ChangeMobileNetWorkAllowDownload: IUiIntent

    data object ChangeWifiAutoUpdate: IUiIntent
}
