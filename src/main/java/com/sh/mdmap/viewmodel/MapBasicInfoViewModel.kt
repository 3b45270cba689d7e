/*
 * Holds the UI state for a map's basic-info screen and updates it from two sources: a network-type
 * flow collected from init, and intents routed through handleUserIntent. The network collector and
 * the ChangeVideoInitPlay intent both write viewStates. A manual choice sets videoManualPlay, so
 * later network changes stop overriding videoInitPlay.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.NetworkTypeCache
import com.sh.bridge.consts.INIT_VIDEO_PLAY_SETTING
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.consts.VideoPlaySetting
import com.sh.bridge.ui.component.NetworkType
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.spreference.SPreference
import javax.inject.Inject
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MapBasicInfoViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * A missing "id" argument yields an empty string, which is still passed to the repository.
     */
    private val mapId = savedStateHandle.get<String>("id").orEmpty()

    var viewStates by mutableStateOf(MapBasicInfoUiState())

    private val videoPlaySetting by SPreference(SPKeys.VIDEO_PLAY_SETTING.key, INIT_VIDEO_PLAY_SETTING.status)

    /**
     * 自动处理视频自动播放
     */
    init {
        // Each network change recomputes autoplay unless the setting is OFF or the user has
        // already chosen manually; for example, a setting that is neither OFF nor ALL gives true
        // on WIFI and false on any other type.
        viewModelScope.launch {
            NetworkTypeCache.get().collect {
                if (videoPlaySetting != VideoPlaySetting.OFF.status && !viewStates.videoManualPlay) {
                    viewStates = when (it) {
                        NetworkType.WIFI -> viewStates.copy(videoInitPlay = true)
                        else -> {
                            viewStates.copy(videoInitPlay = videoPlaySetting == VideoPlaySetting.ALL.status)
                        }
                    }
                }
            }
        }

        // With OFF the collector never writes, so autoplay is forced off here.
        if (videoPlaySetting == VideoPlaySetting.OFF.status) {
            viewStates = viewStates.copy(videoInitPlay = false)
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs first, before this screen's own cases.
        super.handleUserIntent(intent)

        when (intent) {
            is InitDataIntent -> {
                dispatch(MapBasicInfoUiIntent.GetTaskRed)
            }

            is MapBasicInfoUiIntent.GetTaskRed -> {

                // A null task count is stored as 0.
                request(requestBlock = { mapRepository.getMapTaskRed(mapId) }, listenerBuilder = {
                    onSuccess = {
                        viewStates = viewStates.copy(taskRed = it ?: 0)
                    }
                })
            }

            is MapBasicInfoUiIntent.SwitchUpdateDescDialogStatus -> {
                viewStates = viewStates.copy(updateDescDialogShow = !viewStates.updateDescDialogShow)
            }

            is MapBasicInfoUiIntent.ChangeVideoInitPlay -> viewStates =
                viewStates.copy(videoInitPlay = intent.videoInitPlay, videoManualPlay = true)

            else -> {}
        }
    }
}
