/*
 * Holds the Compose-observed UI state for a focused-map list, loaded page by page for the userId
 * given through the assisted factory. Construction dispatches InitDataIntent, which
 * handleUserIntent turns into a refreshing GetMaps. GetMaps calls the repository with a cursor,
 * then merges the records into the state. The other intents change flags in the same state object,
 * such as the dialog flag, the refresh flag or one item's followed value.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

@dagger.hilt.android.lifecycle.HiltViewModel(assistedFactory = FocusMapListViewModel.FocusMapListViewModelFactory::class)
class FocusMapListViewModel @AssistedInject constructor(
    @Assisted("userId") private val userId: String?,
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Each change replaces the whole state with a copy, so Compose readers of viewStates see a new
     * value and recompose.
     */
    private var viewStatesState by mutableStateOf(FocusMapListUiState())

    private fun setViewStates(state: FocusMapListUiState) {
        viewStatesState = state
    }

    val viewStates get() = viewStatesState

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> dispatch(FocusMapListIntent.GetMaps(true))
            is FocusMapListIntent.GetMaps -> {
                setViewStates(viewStates.copy(isLoading = true))
                // A refresh sends a null cursor so loading restarts from the beginning; loading
                // more reuses the cursor stored by the last success.
                val nextFlag = if (intent.isRefresh) null else viewStates.nextFlag

                request(
                    { mineRepository.getFocusMaps(userId, nextFlag) },
                    listenerBuilder = {
                        setOnSuccess { result ->
                            val list = viewStates.mapList.toMutableList().apply {
                                // With 20 items loaded and 20 returned, a refresh ends with 20
                                // items and a load-more ends with 40.
                                if (intent.isRefresh) clear()
                            }
                            // A null result or null records adds nothing but still updates the
                            // cursor fields below.
                            list.addAll(result?.records?.toList() ?: emptyList())

                            setViewStates(
                                viewStates.copy(
                                    mapList = list,
                                    nextFlag = result?.nextFlag,
                                    hasNext = !result?.nextFlag.isNullOrEmpty()
                                )
                            )
                        }
                        setOnComplete {
                            // refreshComplete is set only for refreshes and stays true until a
                            // ResetRefresh intent clears it.
                            setViewStates(
                                if (intent.isRefresh) viewStates.copy(isLoading = false, refreshComplete = true)
                                else viewStates.copy(isLoading = false)
                            )
                        }
                    }
                )
            }
            is FocusMapListIntent.ResetRefresh -> {
                setViewStates(viewStates.copy(refreshComplete = false))
            }

            is FocusMapListIntent.ChangeUnFocusDialogStatus -> {
                setViewStates(viewStates.copy(showUnFocusDialog = intent.status))
                // A negative index leaves currentIndex unchanged, so the dialog flag can be
                // toggled without moving the selection.
                if (intent.index >= 0) setViewStates(viewStates.copy(currentIndex = intent.index))
            }

            is FocusMapListIntent.ChangeFocusSuccessData -> {
                val newCollection = viewStates.mapList.toMutableList()
                // intent.index must be within mapList bounds; only the followed field of that one
                // element is replaced.
                newCollection[intent.index] = newCollection[intent.index].copy(
                    followed = intent.collect
                )
                setViewStates(
                    viewStates.copy(mapList = newCollection)
                )
            }
        }

    }

    @AssistedFactory
    interface FocusMapListViewModelFactory {
        fun create(@Assisted("userId") userId: String?): FocusMapListViewModel
    }
}
