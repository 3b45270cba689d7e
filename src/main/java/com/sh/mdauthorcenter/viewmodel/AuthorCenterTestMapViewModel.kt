/*
 * Serves a paged list of maps for one TestMapType to a Compose screen. The assisted factory
 * supplies the type. The lazy pager then fetches pages from the repository and caches them in
 * viewModelScope, and the single read-only viewStates wraps that flow. Each intent goes to the
 * base handler first, and only ResetRefresh then changes state.
 */
package com.sh.mdauthorcenter.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.core.base.IUiIntent
import com.sh.mdauthorcenter.api.AuthorCenterRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.flow.Flow

@dagger.hilt.android.lifecycle.HiltViewModel(assistedFactory = AuthorCenterTestMapViewModel.AuthorCenterTestMapViewModelFactory::class)
class AuthorCenterTestMapViewModel @AssistedInject constructor(
    @Assisted private val type: TestMapType,
    private val authorCenterRepository: AuthorCenterRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    private val pager: Flow<PagingData<MapInfo>> by lazy {
        simplePager {
            // Passes type.type to pick the list, the page value simplePager gives as it, and 20 as
            // the page size.
            authorCenterRepository.getAuthorCenterTestMapList(type.type, it, 20)
        }.cachedIn(viewModelScope)
    }
    /**
     * Reading the lazy pager here builds the cached flow once, when the state is first created;
     * copy() keeps that same flow reference.
     */
    var viewStates: AuthorCenterTestMapUiState by mutableStateOf(AuthorCenterTestMapUiState(pager))//唯一的状态，只读
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is AuthorCenterTestMapIntent.ResetRefresh -> {
                // Only the loading flag is cleared; the pager is left as it is, so paging is not
                // restarted.
                viewStates = viewStates.copy(isLoading = false)
            }

            else -> {}
        }
    }


    @AssistedFactory
    interface AuthorCenterTestMapViewModelFactory {
        /**
         * Hilt calls this factory, which the annotation names, and the caller passes in the
         * TestMapType.
         */
        fun create(type: TestMapType): AuthorCenterTestMapViewModel
    }
}
