/*
 * Holds download settings state for Compose and updates it from user intents. The two
 * preference-backed flags only seed the initial state. After that, handleUserIntent shows or hides
 * the dialog, or toggles a setting by writing the new value to preferences and then copying it
 * into viewStates. This class never reads the stored values again after construction.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.SPKeys
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.spreference.SPreference

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class DownloadSettingViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
):ShBaseViewModel() {
    /**
     * Read only by the viewStates initializer, so these delegates must stay declared above it.
     */
    private val mobileNetWorkAllowDownload by SPreference(SPKeys.MOBILE_NETWORK_ALLOW_DOWNLOAD.key, false)

    private val wifiAutoUpdate by SPreference(SPKeys.WIFI_AUTO_UPDATE.key, false)

    /**
     * Compose state, so each assignment of a new copy recomposes readers; the dialog always starts
     * hidden.
     */
    var viewStates : DownloadSettingUiState by mutableStateOf(
        DownloadSettingUiState(false, mobileNetWorkAllowDownload, wifiAutoUpdate)
    )
        private set

    /**
     * Any intent other than the four listed here changes no state in this class.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        if (intent is DownloadSettingIntent.ShowMobileNetWorkAllowDownloadDialog) {
            viewStates = viewStates.copy(
                showMobilNetWorkAllowDownloadDialog = true
            )
        } else if (intent is DownloadSettingIntent.CloseMobileNetWorkAllowDownloadDialog) {
            viewStates = viewStates.copy(
                showMobilNetWorkAllowDownloadDialog = false
            )
        } else if (intent is DownloadSettingIntent.ChangeMobileNetWorkAllowDownload) {
            // Persist the toggled value through a local preference delegate
            var mobileNetWorkAllowDownload by SPreference(SPKeys.MOBILE_NETWORK_ALLOW_DOWNLOAD.key, false)
            // Worked case: stored and shown are both false, so the preference becomes true here.
            // viewStates is still false, so the next line also yields true, and the two stay in
            // step.
            mobileNetWorkAllowDownload = ! viewStates.mobileNetWorkAllowDownload
            viewStates = viewStates.copy(
                mobileNetWorkAllowDownload = ! viewStates.mobileNetWorkAllowDownload
            )
        } else if (intent is DownloadSettingIntent.ChangeWifiAutoUpdate) {
            // Persist the toggled value through a local preference delegate
            var wifiAutoUpdate by SPreference(SPKeys.WIFI_AUTO_UPDATE.key, false)
            wifiAutoUpdate = !viewStates.wifiAutoUpdate
            viewStates = viewStates.copy(
                wifiAutoUpdate = !viewStates.wifiAutoUpdate
            )
        }
    }
}
