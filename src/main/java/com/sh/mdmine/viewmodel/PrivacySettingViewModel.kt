/*
 * Drives the privacy settings screen by exposing a PrivacySettingUiState, which only this class
 * can replace. Screen events are routed through handleUserIntent, and the GetTemplate event is
 * dispatched when the ViewModel is created.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class PrivacySettingViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * The state is Compose-observable, and changes to it are made by assigning a new copy.
     */
    var viewStates: PrivacySettingUiState by mutableStateOf(PrivacySettingUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is PrivacySettingIntent.GetTemplate -> {

            }
        }
    }

    init {
        // The template event is dispatched once, at construction, with no screen action needed.
        dispatch(PrivacySettingIntent.GetTemplate)
    }

}
