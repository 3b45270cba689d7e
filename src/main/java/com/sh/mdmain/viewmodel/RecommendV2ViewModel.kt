/*
 * Drives the recommend screen through one Compose-observable RecommendV2UiState, which holds a
 * cached paging flow of MapInfo from MainRepository and home banners and KingKong entries from
 * CommonRepository. Construction builds the pager into the initial state, then dispatches
 * InitDataIntent to start both CommonRepository requests. Each result or intent replaces
 * viewStates with a copy that changes one field.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.BannerLocationEnum
import com.sh.bridge.consts.KingKongLocationEnum
import com.sh.bridge.ktx.simplePagerNextFlag
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.main.MainRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

/**
 * description : 使用Paging的推荐Vm
 */
@HiltViewModel
class RecommendV2ViewModel @Inject constructor(
    private val mainRepository: MainRepository, // 使用Hilt注入
    private val commonRepository: CommonRepository, // 使用Hilt注入
    private val savedStateHandle: SavedStateHandle, // 使用Hilt提供的SavedStateHandle
) : ShBaseViewModel() {
    // Paging流
    private val pager: Flow<PagingData<MapInfo>> by lazy {
        // The lambda passes the pager's key to MainRepository; cachedIn keeps loaded pages for
        // viewModelScope's lifetime, so a new collector reuses them.
        simplePagerNextFlag {
            mainRepository.getRecommendMapListV2(it)
        }.cachedIn(viewModelScope)
    }
    /**
     * Reading pager here creates it lazily; the private setter keeps writes inside this class.
     */
    var viewStates by mutableStateOf(RecommendV2UiState(pagingData = pager))
        private set

    init {
        // Initializers run in declaration order, so viewStates exists before this intent is
        // handled.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getBanner()
                getKingKong()
            }

            is RecommendV2Intent.GetMaps -> {
            }

            is RecommendV2Intent.ResetRefresh -> {
                viewStates = viewStates.copy(refreshComplete = false)
            }
        }
    }

    private fun getBanner() {
        request(
            requestBlock = {
                commonRepository.getBanner(BannerLocationEnum.HOME.type)
            }
        ) {
            // Copies the current viewStates, so whichever of banner or KingKong finishes second
            // keeps the other's result.
            setOnSuccess { it ->
                viewStates = viewStates.copy(banners = it)
            }
        }
    }

    private fun getKingKong() {
        request(
            requestBlock = {
                commonRepository.getKingKong(KingKongLocationEnum.HOME.type)
            }
        ) {
            // Same copy pattern as getBanner, changing only kingKong.
            setOnSuccess { it ->
                viewStates = viewStates.copy(kingKong = it)
            }
        }
    }
}
