/*
 * Holds the state for the bill screen of one coin type: a Compose-observed WalletDetailUiState
 * carrying coin info, the selected direction and a paged bill list. Intents arrive through
 * handleUserIntent. InitDataIntent starts the coin info request, and on success the result is
 * copied into the state. SelectDirection only replaces the direction field.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.WalletBillData
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.mdmine.consts.CoinType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * The coin type comes in at creation through the assisted factory, while both repositories come
 * from injection.
 */
@HiltViewModel(assistedFactory = WalletDetailViewModel.WalletDetailViewModelFactory::class)
class WalletDetailViewModel @AssistedInject constructor(
    @Assisted private val type: CoinType,
    private val mineRepository: MineRepository,
    private val commonRepository: CommonRepository
) : ShBaseViewModel() {

    @AssistedFactory
    interface WalletDetailViewModelFactory {
        fun create(
            type: CoinType
        ): WalletDetailViewModel
    }

    /**
     * Every change replaces the whole state with a copy so Compose sees a new value; only this
     * class can assign it.
     */
    var viewStates: WalletDetailUiState by mutableStateOf(
        WalletDetailUiState()
    )
        private set

    // Each page load reads the currently selected direction.
    private val pager: Flow<PagingData<WalletBillData>> by lazy {
        // cachedIn keeps loaded pages in viewModelScope, so a new collector reuses them instead of
        // fetching again.
        simplePager {
            mineRepository.getWalletBillList(
                type = type.type,
                direction = viewStates.direction,
                current = it
            )
        }.cachedIn(viewModelScope)
    }

    init {
        dispatch(InitDataIntent())
        // Reading pager here creates the lazy flow, so the state holds the paging flow from
        // construction on.
        viewStates = viewStates.copy(
            pagingData = pager
        )
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        fun handleInitEvent() {
            getCoinInfo()
        }

        when (intent) {
            is InitDataIntent -> {
                handleInitEvent()
            }

            is WalletDetailIntent.SelectDirection -> {
                viewStates = viewStates.copy(
                    direction = intent.direction
                )
            }
        }
    }

    private fun getCoinInfo() {
        request({
            commonRepository.getWalletCoinInfo()
        }) {
            setOnSuccess {
                viewStates = viewStates.copy(
                    coinInfo = it
                )
            }
        }
    }

}
