/*
 * Keeps the video play setting in step between a stored preference and Compose state: init loads
 * the saved value into viewStates, and each ChangeSetting intent writes the preference first, then
 * copies the choice into viewStates.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.consts.INIT_VIDEO_PLAY_SETTING
import com.sh.bridge.consts.VideoPlaySetting
import com.sh.core.base.IUiIntent
import com.sh.core.spreference.SPreference

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class VideoPlaySettingViewModel @Inject constructor() : ShBaseViewModel() {

    var viewStates by mutableStateOf(VideoPlaySettingUiState())
        private set

    /**
     * Backed by SPreference under the VIDEO_PLAY_SETTING key; it holds the setting's status field,
     * not the enum itself.
     */
    var status by SPreference(SPKeys.VIDEO_PLAY_SETTING.key, INIT_VIDEO_PLAY_SETTING.status)

    init {
        // first throws if no entry matches the stored status.
        viewStates = viewStates.copy(VideoPlaySetting.entries.first { it.status == status })
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent) {
            is VideoPlaySettingIntent.ChangeSetting -> {
                status = intent.status.status
                viewStates = viewStates.copy(intent.status)
            }
        }
    }

}
