/*
 * Holds the preview screen state, which starts empty, and fills in its Uri from the "videoUri"
 * argument.
 */
package com.sh.mutimedia.viewmodel

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class VideoPreviewViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    private val viewStatesState = mutableStateOf(VideoPreviewPageUiState())

    private fun setViewStates(state: VideoPreviewPageUiState) {
        this.viewStatesState.value = state
    }

    /**
     * Only passes the intent on to the base class; no intent changes this screen's state.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
    }

    val viewStates: VideoPreviewPageUiState
        get() = viewStatesState.value
    /**
     * This is declared before init, so it is already read when init runs; property initializers
     * and init blocks run in the order they appear.
     */
    private val uri = savedStateHandle.get<String>("videoUri")

    init {
        // With no "videoUri" argument the state keeps a null uri.
        if (uri != null) {
            setViewStates(viewStates.copy(uri = Uri.parse(uri)))
        }
    }
}
