/*
 * Exposes paged ranking entries for one ranking type to a Compose screen. The type arrives through
 * the assisted factory while Hilt injects the repository. Each page request goes to getRankList,
 * and the cached flow is wrapped in viewStates.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePagerNextFlag
import com.sh.commondata.api.main.MainRepository
import com.sh.commondata.api.main.bean.RankMapInfo
import com.sh.core.base.IUiIntent
import com.sh.mdmain.consts.RankingTypeEnum
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow

@dagger.hilt.android.lifecycle.HiltViewModel(assistedFactory = HomeRankListViewModel.HomeRankingListViewModelFactory::class)
class HomeRankListViewModel @AssistedInject constructor(
    @Assisted private val type: RankingTypeEnum,
    private val mainRepository: MainRepository,
) : ShBaseViewModel() {
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
    }

    /**
     * Built once, when viewStates is initialized. cachedIn keeps loaded pages for the ViewModel's
     * lifetime, so a screen that collects again reuses them instead of restarting paging.
     */
    private val pager: Flow<PagingData<RankMapInfo>> by lazy {
        simplePagerNextFlag {
            mainRepository.getRankList(it, type = type.type)
        }.cachedIn(viewModelScope)
    }

    /**
     * 接口页面状态
     */
    var viewStates by mutableStateOf(HomeRankListUiState(pagingData = pager))

    /**
     * Lets callers pass the ranking type at creation while Hilt supplies the repository.
     */
    @AssistedFactory
    interface HomeRankingListViewModelFactory {
        fun create(type: RankingTypeEnum): HomeRankListViewModel
    }
}
