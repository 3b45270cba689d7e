/*
 * Drives the test map hall screen from intents and publishes one Compose-observed
 * TestMapHallUiState. Creation dispatches InitDataIntent, which starts two separate repository
 * requests: the first map page and the upcoming-map list. Later intents load more pages, clear
 * refreshComplete, or mark one entry as reserved. Each change assigns a new copy of viewStates
 * instead of mutating the current one.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.main.MainRepository
import com.sh.commondata.api.main.bean.BeOnlineTestMapInfo
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class TestMapHallViewModel @Inject constructor(
    private val mainRepository: MainRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(TestMapHallUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getMapList(true)
                getBeOnlineMapList()
            }

            is TestMapHallIntent.GetMaps -> {
                getMapList(intent.isRefresh)
            }

            is TestMapHallIntent.ResetRefresh -> {
                // Clearing the flag lets a later refresh set it to true again, so the change is
                // seen each time.
                viewStates = viewStates.copy(
                    refreshComplete = false
                )
            }

            is TestMapHallIntent.ReserveSuccess -> {
                when (intent.type) {
                    0 -> {
                        // The list is copied before it is edited, so the old state is left
                        // untouched. A null list stays null. intent.index must lie within the
                        // list, or the write throws.
                        val newList = viewStates.beOnlineMapList?.toMutableList()
                        newList?.let {
                            newList[intent.index] =
                                newList[intent.index]?.copy(reserved = true) ?: BeOnlineTestMapInfo()
                        }
                        viewStates = viewStates.copy(
                            beOnlineMapList = newList
                        )
                    }

                    else -> {
                        val newList = viewStates.mapList.toMutableList()
                        newList[intent.index] =
                            newList[intent.index].copy(reserved = true)
                        viewStates = viewStates.copy(
                            mapList = newList
                        )
                    }
                }
            }
        }
    }

    /**
     * 获取待上线地图列表
     */
    private fun getBeOnlineMapList() {
        request(
            requestBlock = {
                mainRepository.getBeOnlineTestMapList()
            }
        ) {
            onSuccess = { result ->
                viewStates = viewStates.copy(
                    beOnlineMapList = result
                )
            }
        }
    }

    /**
     * 获取地图列表数据
     *
     * @param isRefresh 是否为刷新操作
     */
    private fun getMapList(isRefresh: Boolean) {
        // isLoading is raised before the request and lowered in onComplete.
        viewStates = viewStates.copy(isLoading = true)
        // Example: with page 3 loaded, a load-more asks for page 4. Page is stored only in
        // onSuccess, so a failed request keeps 3 and the next load-more asks for 4 again.
        val page = if (isRefresh) 1 else viewStates.page + 1

        request(
            requestBlock = {
                mainRepository.getTestMapList(page)
            }
        ) {
            // A refresh drops the old items before appending. A null result or null records
            // appends nothing. hasNext is false unless the result reports true.
            onSuccess = { result ->
                val newList = viewStates.mapList.toMutableList()
                if (isRefresh) newList.clear()
                
                newList.addAll(result?.records?.toList() ?: emptyList())
                
                viewStates = viewStates.copy(
                    mapList = newList,
                    page = page,
                    hasNext = result?.hasNext == true
                )
            }

            // Only refreshes set refreshComplete, and it stays true until a ResetRefresh intent
            // clears it.
            onComplete = {
                viewStates = if (isRefresh)
                    viewStates.copy(isLoading = false, refreshComplete = true)
                else
                    viewStates.copy(isLoading = false)
            }
        }
    }
}
