/*
 * Backs the recharge order list. It keeps the totals and date filter in Compose state, loads
 * statistics from MineRepository and exposes a paged flow of bills. ChangeFilterDate only rewrites
 * state and does not itself re-request statistics.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.RxCoinBill
import com.sh.core.base.IUiIntent

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class RechargeOrderListViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Each update replaces the whole copy, so readers never see half-changed values.
     */
    var viewStates by mutableStateOf(RechargeOrderListUiState())
        private set

    /**
     * Built once, on first access. The query lambda reads viewStates when it runs, so it uses the
     * filter dates current at that moment.
     */
    val page: Flow<PagingData<RxCoinBill>> by lazy {
        simplePager {
            mineRepository.getRxCoinBills(
                page = it,
                startTime = viewStates.startTime,
                endTime = viewStates.endTime,
            )
        }
    }

    init {
        // Loads statistics for the default date range as soon as the view model is created.
        dispatch(RechargeOrderListIntent.GetStatistics)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is RechargeOrderListIntent.GetStatistics -> {
                request({
                    mineRepository.getRechargeStatistics(
                        startTime = viewStates.startTime,
                        endTime = viewStates.endTime,
                    )
                }) {
                    setOnSuccess {
                        // A null result sets both figures to zero rather than keeping the old
                        // ones.
                        viewStates = viewStates.copy(
                            orderCount = it?.orderCount ?: 0,
                            totalAmount = it?.totalAmount ?: 0.0,
                        )
                    }
                }

            }

            is RechargeOrderListIntent.ChangeFilterDate -> {
                // Any type other than 0 updates endTime. For example, type 1 and type 5 both set
                // the end date.
                viewStates = when (intent.type) {
                    0 -> viewStates.copy(startTime = intent.time)
                    else -> viewStates.copy(endTime = intent.time)
                }
            }
        }
    }

}
