/*
 * Loads keyword map search results page by page into state that Compose observes. A SearchGame
 * intent sets isLoading, then asks the repository for a page, with no cursor on refresh or the
 * stored nextFlag otherwise. On success the records are appended to the list, or replace it on
 * refresh, and hasNext is true only when the response returns a non-empty nextFlag. onComplete
 * then clears isLoading.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class GameSearchResultViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Each update assigns a new copy, and that assignment is what triggers recomposition.
     */
    var viewStates by mutableStateOf(GameSearchResultUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is GameSearchResultIntent.SearchGame -> {
                viewStates = viewStates.copy(isLoading = true)
                // A refresh passes a null cursor so paging starts over. Otherwise the cursor from
                // the previous response continues it.
                val nextFlag = if (intent.isRefresh) {
                    null
                } else {
                    viewStates.nextFlag
                }
                request({ mapRepository.searchMap(intent.keyword, nextFlag) }) {
                    onSuccess = {
                        val tempList = viewStates.maps.toMutableList()
                        if (intent.isRefresh) {
                            tempList.clear()
                        }
                        tempList.addAll(it?.records?.toList() ?: listOf())
                        viewStates = viewStates.copy(
                            maps = tempList,
                            nextFlag = it?.nextFlag,
                            hasNext = it?.nextFlag.isNullOrEmpty().not()
                        )
                    }
                    // Clears the loading flag and raises refreshComplete only for refresh
                    // requests.
                    onComplete = {
                        viewStates = if (intent.isRefresh) {
                            viewStates.copy(isLoading = false, refreshComplete = true)
                        } else {
                            viewStates.copy(isLoading = false)
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
