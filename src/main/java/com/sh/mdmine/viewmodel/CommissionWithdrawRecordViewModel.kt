/*
 * Supplies the commission withdrawal records to a Compose screen as a paged flow. A lazily built
 * pager loads pages from the mine repository. The UI observes it through the viewStates holder,
 * which reads the pager when it is built.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.CommissionWithdrawInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class CommissionWithdrawRecordViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * Cached in viewModelScope so that collectors which subscribe again share the pages already
     * loaded; the cache ends when the view model is cleared.
     */
    private val pager: Flow<PagingData<CommissionWithdrawInfo>> by lazy {
        simplePager {
            mineRepository.getCommissionWithdrawRecord(it)
        }.cachedIn(viewModelScope)
    }

    var viewStates by mutableStateOf(
        CommissionWithdrawRecordUiState(
            pagingData = pager
        )
    )
}
