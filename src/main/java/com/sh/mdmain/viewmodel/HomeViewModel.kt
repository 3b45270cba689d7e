/*
 * Drives a refreshable, paged map list through a StateFlow. Refresh sets isRefreshing, then
 * initData fetches the map list through the base request helper. On success the list is published
 * after a 500 ms delay; on failure or error only isRefreshing is cleared. LoadMoreData sets
 * isLoadingMore and, after 500 ms, publishes the current list appended to itself.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.main.MainRepository
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val mainRepository: MainRepository
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(HomeUiState())
        private set

    /**
     * This is the mutable source for viewState, and update applies each copy atomically, so the
     * Refresh and LoadMoreData coroutines do not overwrite each other's fields mid-change.
     */
    private val _viewState = MutableStateFlow(HomeUiState())
    val viewState: StateFlow<HomeUiState> = _viewState.asStateFlow()

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        if (intent is HomeIntent.Refresh) {
            // isRefreshing is set before the request starts; initData clears it when the request
            // ends.
            _viewState.update {
                it.copy(isRefreshing = true)
            }
            initData()
            return
        }

        if (intent is HomeIntent.LoadMoreData) {

            _viewState.update {
                it.copy(isLoadingMore = true)
            }
            // 模拟数据
            val list = ArrayList<MapInfo>()
            // The list is read before the coroutine starts, so five items become ten, and any
            // change made during the 500 ms wait is replaced.
            list.addAll(_viewState.value.mapList)
            list.addAll(_viewState.value.mapList)
            viewModelScope.launch {
                delay(500)
                _viewState.update {
                    it.copy(
                        mapList = list, isLoadingMore = false, isFinished = false
                    )
                }
            }

            return
        }
    }

    private fun initData() {
        request(requestBlock = {
            mainRepository.getMapList()
        }) {
            onSuccess = { list ->
                viewModelScope.launch {
                    delay(500)
                    _viewState.update {
                        // A null response becomes an empty list.
                        it.copy(
                            mapList = list ?: emptyList(), isRefreshing = false, isLoadingMore = true,
                            isFinished = true
                        )
                    }
                }
            }
            onFailed = { _, _ -> _viewState.update { it.copy(isRefreshing = false) } }
            onError = { _viewState.update { it.copy(isRefreshing = false) } }
        }
    }

}
