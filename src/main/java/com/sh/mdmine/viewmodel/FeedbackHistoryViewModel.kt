/*
 * Holds the feedback history screen state and a paged list of feedback records from
 * MineRepository. On each load, the pager reads viewStates.selectState to build its filter. When
 * current is 1, it writes the per-state totals back into viewStates. ChangeType only swaps
 * selectState, so the new filter applies to later loads.
 */
package com.sh.mdmine.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.FeedbackHistory
import com.sh.commondata.api.mine.bean.FeedbackHistoryList
import com.sh.commondata.api.mine.bean.FilterParam
import com.sh.core.base.IUiIntent
import com.sh.mdmine.consts.FeedbackState
import com.sh.network.entity.ApiResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class FeedbackHistoryViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Both writers replace the whole value via copy, so Compose sees each change as a new state.
     */
    var viewStates by mutableStateOf(FeedbackHistoryUiState())
        private set

    /**
     * Built lazily once, so every collector shares the same Flow object.
     */
    val page: Flow<PagingData<FeedbackHistory>> by lazy {
        simplePager(
            callAction = {current: Int ->
                Log.d("TAG", "refresh========$current")
                val filters = if (viewStates.selectState == FeedbackState.ALL) {
                    // ALL sends no filter; any other selection sends one FilterParam keyed "state"
                    // with that state's value.
                    null
                } else {
                    listOf(
                        FilterParam("state", viewStates.selectState.state)
                    )
                }
                mineRepository.getFeedbackHistories(current, filters = filters)
            },
            covert = {current: Int, response: ApiResponse<FeedbackHistoryList> ->
                // 首页加载时同步刷新各状态的数量统计
                if(current==1){
                    // Counts update only when current is 1. A null data field falls back to 0, and
                    // missing records give an empty list.
                    viewStates = viewStates.copy(
                        allCount = response.data?.total ?: 0,
                        pendingProcessingCount = response.data?.waiting ?: 0,
                        processingCount = response.data?.processing ?: 0,
                        completedCount = response.data?.completed ?: 0
                    )
                }
                response.data?.page?.records ?: emptyList()
            }) {response: ApiResponse<FeedbackHistoryList> -> response.data?.page?.hasNext ?: false }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is FeedbackHistoryIntent.ChangeType -> {
                // Reselecting the current state emits no new viewStates.
                if(viewStates.selectState != intent.state){
                    viewStates = viewStates.copy(
                        selectState = intent.state)
                }
            }
        }
    }

}
