/*
 * Hilt view model for the clip image page. It exposes Compose state seeded from the image held in
 * ClipCache and dispatches GetTemplate once during construction.
 */
package com.sh.mutimedia.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.ClipCache
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ClipImagePageViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel(){
    private val image = savedStateHandle.get<String>("image") ?: ""

    /**
     * Backed by Compose state so the UI recomposes on each replacement; only this class can assign
     * it.
     */
    var viewStates by mutableStateOf(
        ClipImagePageUiState(
            image = ClipCache.getClipImage()
        )
    )
        private set

    init {
        dispatch(ClipImagePageIntent.GetTemplate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs first, then the page-specific branch.
        super.handleUserIntent(intent)
        when (intent) {
            ClipImagePageIntent.GetTemplate->{

            }

            else -> {

            }
        }
    }
}
