/*
 * Keeps the game home filter in a Compose state holder and updates it from user intents. A filter
 * change replaces the type, tag and new-map flag and raises a pending-change flag, while a reset
 * only clears that flag and keeps the chosen filter.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class GameHomeViewModel @Inject constructor() : ShBaseViewModel() {
    /**
     * Compose mutable state, so readers in composition recompose when a new copy is assigned.
     */
    private val viewStatesState: MutableState<GameHomeUiState> = mutableStateOf(GameHomeUiState())

    private fun setViewStates(state: GameHomeUiState) {
        viewStatesState.value = state
    }

    fun getViewStates(): GameHomeUiState = viewStatesState.value
    @get:JvmName("viewStatesOf") val viewStates: GameHomeUiState get() = getViewStates()

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        // Intents of any other type leave the state unchanged after the base class has handled
        // them.
        when (intent) {
            is GameHomeUiIntent.ChangeFilter -> {
                setViewStates(
                    getViewStates().copy(
                        type = intent.type,
                        tag = intent.tag,
                        isNew = intent.isNew,
                        needChangeFilter = true
                    )
                )
            }

            is GameHomeUiIntent.ResetFilter -> {
                setViewStates(
                    getViewStates().copy(
                        needChangeFilter = false
                    )
                )
            }
        }
    }
}
