/*
 * Holds the knapsack page state as one immutable KnapsackUiState snapshot that Compose observes,
 * replacing it via copy on each change. Teenage mode is mirrored from a flow, and intents passed
 * to handleUserIntent update the selected map.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import kotlinx.coroutines.launch
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 背包基础页面ViewModel
 */
@HiltViewModel
class KnapsackViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * Only this ViewModel can swap snapshots; readers recompose on each replacement.
     */
    var viewStates by mutableStateOf(KnapsackUiState())
        private set

    init {
        viewModelScope.launch {
            // Collects for the ViewModel's lifetime, overwriting teenageMode on each emission.
            TeenageModeCache.get().collect {
                viewStates = viewStates.copy(teenageMode = it)
            }
        }
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs first; InitDataIntent needs nothing more here.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {}
            is KnapsackIntent.ResetSelectMap -> {
                viewStates = viewStates.copy(selectMap = intent.map)
            }
        }
    }

    /**
     * 检查是否有道具
     */
    private fun checkProdEmpty() {
        request(requestBlock = {
            mineRepository.checkKnapsack()
        }) {
            // A null result keeps isEmpty false; it turns true only when hasProp is false.
            onSuccess = {
                viewStates = viewStates.copy(isEmpty = (it != null && !it.hasProp))
            }
        }
    }
}
