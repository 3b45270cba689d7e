/*
 * Loads one author's maps once, at creation. The author id comes from the saved-state key "id",
 * and the init block dispatches InitDataIntent. The handler then requests the list and stores the
 * result as mapList.
 */
package com.sh.mdmap.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * 作者地图列表页面ViewModel
 */
@HiltViewModel
class AuthorMapListViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * A missing "id" becomes an empty string, and the request is still sent with it.
     */
    private val authorId = savedStateHandle.get<String>("id") ?: ""

    var viewStates by mutableStateOf(AuthorMapListUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                request({ mapRepository.getAuthorMapList(authorId) }) {
                    onSuccess = {
                        viewStates = viewStates.copy(it)
                    }
                }
            }
        }
    }
}
