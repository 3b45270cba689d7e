/*
 * Keeps the home screen's Compose state and updates it from user intents and from the teenage-mode
 * flow. The init block collects TeenageModeCache for the life of viewModelScope and copies each
 * value into viewStates. handleUserIntent first passes the intent to the base class, then handles
 * at most one of three intent types and returns early. The two network intents go through the base
 * request helper and write state only in onSuccess, so nothing here changes notify info or tips
 * when a call does not succeed. viewStates is always replaced with a copy, so Compose sees each
 * change.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.main.MainRepository
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class HomeV2ViewModel @Inject constructor(
    private val mainRepository: MainRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(HomeV2UiState())
        private set

    init {
        viewModelScope.launch {
            // collect suspends until the flow ends or viewModelScope is cancelled, and each
            // emission overwrites only teenageMode.
            TeenageModeCache.get().collect { isTeenageMode ->
                viewStates = viewStates.copy(teenageMode = isTeenageMode)
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {

        super.handleUserIntent(intent)

        if (intent is HomeV2Intent.GetNotifyCount) {
            request(requestBlock = {
                commonRepository.getNotifyCount()
            }) {
                onSuccess = {
                    viewStates = viewStates.copy(notifyInfo = it)
                }
            }
            return
        }

        if (intent is HomeV2Intent.GetTips) {
            request(requestBlock = {
                mainRepository.getSearchTips()
            }) {
                onSuccess = {
                    val tips = it?.map { keyword -> keyword.name ?: "" }
                    // Keep the current index within the bounds of the new list
                    val tipsIndex = if (tips.isNullOrEmpty()) {
                        0
                    } else {
                        // For example, with index 4 and three new tips the index becomes 2; with
                        // an empty or null list it becomes 0.
                        if (viewStates.tipsIndex >= tips.size) {
                            tips.size - 1
                        } else {
                            viewStates.tipsIndex
                        }
                    }
                    viewStates = viewStates.copy(
                        tips = tips ?: emptyList(), tipsIndex = tipsIndex
                    )
                }
            }
            return
        }

        if (intent is HomeV2Intent.ChangeTipsIndex) {
            // The index is stored as given; only GetTips checks it against the list size.
            viewStates = viewStates.copy(
                tipsIndex = intent.index
            )
            return
        }
    }

}
