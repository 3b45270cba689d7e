/*
 * Backs the shop screen with Compose state whose shop name is taken from the route "name"
 * argument, or an empty string when it is absent. On creation it dispatches GetTemplate once, and
 * handleUserIntent passes each intent to the base class before matching it.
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
class ShopViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * The name is read from savedStateHandle once, at construction, and only this class can
     * replace viewStates.
     */
    var viewStates by mutableStateOf(ShopUiState(savedStateHandle["name"] ?: ""))
        private set

    // 进入页面时派发一次 GetTemplate
    init {
        dispatch(ShopIntent.GetTemplate)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is ShopIntent.GetTemplate -> {
            }
        }
    }
}
