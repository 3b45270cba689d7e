/*
 * Decides whether the map video starts playing on its own, using a stored play setting and a
 * stream of network types, and handles intents that toggle the update-description dialog or set
 * playback directly. Each change replaces the whole state through copy inside Compose state, so
 * the UI recomposes. After the user sets playback by hand, network changes no longer override it.
 */
package com.sh.mdauthorcenter.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.NetworkTypeCache
import com.sh.bridge.consts.INIT_VIDEO_PLAY_SETTING
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.consts.VideoPlaySetting
import com.sh.bridge.ui.component.NetworkType
import com.sh.core.base.IUiIntent
import com.sh.core.spreference.SPreference
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 地图基础信息相关的ViewModel
 */
@dagger.hilt.android.lifecycle.HiltViewModel
class AuthorCenterMapBasicInfoViewModel @Inject constructor(

) : ShBaseViewModel() {

    var viewStates by mutableStateOf(AuthorCenterMapBasicInfoUiState())

    // 视频播放设置
    private val videoPlaySetting by SPreference(SPKeys.VIDEO_PLAY_SETTING.key, INIT_VIDEO_PLAY_SETTING.status)

    init {
        viewModelScope.launch {
            NetworkTypeCache.get().collect {
                // Network updates are ignored when the setting is OFF, or once playback was chosen
                // manually, so the user's choice survives later network changes.
                if (videoPlaySetting != VideoPlaySetting.OFF.status && viewStates.videoManualPlay != true) {
                    when(it) {
                        NetworkType.WIFI -> viewStates = viewStates.copy(videoInitPlay = true)
                        else -> {
                            // On a non-WiFi network, only the ALL setting plays at start; any
                            // other non-OFF value sets videoInitPlay to false.
                            when(videoPlaySetting) {
                                VideoPlaySetting.ALL.status -> viewStates = viewStates.copy(videoInitPlay = true)
                                else -> viewStates = viewStates.copy(videoInitPlay = false)
                            }
                        }
                    }
                }
            }
        }
        // The collector skips the OFF case, so this sets videoInitPlay to false for OFF here.
        if (videoPlaySetting == VideoPlaySetting.OFF.status) {
            viewStates = viewStates.copy(videoInitPlay = false)
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent) {
            is AuthorCenterMapBasicInfoUiIntent.SwitchUpdateDescDialogStatus -> {
                viewStates = viewStates.copy(updateDescDialogShow = !viewStates.updateDescDialogShow)
            }
            is AuthorCenterMapBasicInfoUiIntent.ChangeVideoInitPlay -> {
                viewStates = viewStates.copy(videoInitPlay = intent.videoInitPlay, videoManualPlay = true)
            }
        }
    }

}
