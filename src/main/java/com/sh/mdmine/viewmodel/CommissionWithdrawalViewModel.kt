/*
 * Drives the commission withdrawal screen by keeping one immutable UI state and replacing it with
 * copies as intents and repository results arrive. On creation it stores the cached user's
 * enterprise flag and dispatches an init intent that starts the balance, commission-total and
 * day-income requests. Choosing a month re-fetches that month's incomes, and the hint intents only
 * flip flags. Each success handler writes only its own fields, so the responses may arrive in any
 * order.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.utils.DateTimeFormatUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CommissionWithdrawalViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Replaced wholesale with copy() on every change so Compose sees a new value; only this class
     * may assign it.
     */
    var viewStates by mutableStateOf(CommissionWithdrawalUiState())
        private set

    init {
        viewStates = viewStates.copy(isEnterpriseUser = CacheUserUtils.getCacheUser().isEnterpriseUser)

        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getBalance()
                getCommissionInfo()
                // A null month means no month is picked yet, so the success handler will build the
                // month list.
                getDayIncomeList(null)
            }

            is CommissionWithdrawalIntent.SelectIncomeMonth -> {
                viewStates = viewStates.copy(selectMonth = intent.month)
                getDayIncomeList(intent.month)
            }

            is CommissionWithdrawalIntent.ToggleMonthHint -> {
                viewStates = viewStates.copy(showMonthHint = !viewStates.showMonthHint)
            }

            is CommissionWithdrawalIntent.ToggleTotalHint -> {
                viewStates = viewStates.copy(showTotalHint = !viewStates.showTotalHint)
            }

            is CommissionWithdrawalIntent.ToggleBalanceHint -> {
                viewStates = viewStates.copy(showBalanceHint = !viewStates.showBalanceHint)
            }
            else -> {}
        }
    }

    /**
     * Turns a label such as X年Y月 into X-Y by swapping 年 for a dash and dropping 月; a null month
     * becomes an empty string.
     */
    private fun getDayIncomeList(month: String?) = request(
        requestBlock = {
            val incomeMonth = month?.replace("年", "-")?.replace("月", "")
            mineRepository.getCommissionIncomes(incomeMonth.orEmpty())
        }
    ) {
        setOnSuccessWithTimestamp { incomes, currentTimestamp ->
            if (viewStates.selectMonth == null) {
                // The month list is built only while no month is selected, that is on the first
                // load; its first entry becomes the default selection.
                val incomeMonths = DateTimeFormatUtils.getLast12Months(currentTimestamp)
                viewStates = viewStates.copy(
                    selectMonth = incomeMonths.first(),
                    monthList = incomeMonths
                )
            }
            viewStates = viewStates.copy(dayIncomeList = incomes)
        }
    }

    private fun getBalance() = request(
        requestBlock = { mineRepository.getCommissionBalanceInfo() }
    ) {
        // A null response sets the balance, withdraw flag and reason all to null.
        setOnSuccess { amountResp ->
            viewStates = viewStates.copy(
                balance = amountResp?.amount,
                canWithdraw = amountResp?.canWithdraw,
                cantWithdrawReason = amountResp?.cantWithdrawReason
            )
        }
    }

    private fun getCommissionInfo() = request(
        requestBlock = { mineRepository.getCommissionInfo() }
    ) {
        // As with the balance, a null response clears all four income fields.
        setOnSuccess { commissionInfo ->
            viewStates = viewStates.copy(
                monthIncome = commissionInfo?.monthIncome,
                totalIncome = commissionInfo?.totalIncome,
                monthTransAmount = commissionInfo?.monthTransAmount,
                totalTransAmount = commissionInfo?.totalTransAmount,
            )
        }
    }
}
