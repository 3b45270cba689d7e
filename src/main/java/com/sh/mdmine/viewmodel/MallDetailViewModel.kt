/*
 * Holds MallDetailUiState in Compose state that the UI can read but only this class can write.
 * Every intent goes to the base handler first, and the class then matches its own MallDetailIntent
 * cases.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class MallDetailViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) :ShBaseViewModel()
{
    /**
     * private set means any change must come from handleUserIntent, not from the UI.
     */
    var viewStates by mutableStateOf(MallDetailUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        when (intent) {
            is MallDetailIntent.GetTemplate -> {

            }
        }
    }
}
