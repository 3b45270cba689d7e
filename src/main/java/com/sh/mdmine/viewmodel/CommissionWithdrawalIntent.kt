/*
 * User actions for the commission withdrawal screen: toggling three hints and choosing an income
 * month.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class CommissionWithdrawalIntent {
    data object ToggleMonthHint : IUiIntent
    data object ToggleTotalHint : IUiIntent
    data object ToggleBalanceHint : IUiIntent

    data class SelectIncomeMonth(val month: String?) : IUiIntent
}
