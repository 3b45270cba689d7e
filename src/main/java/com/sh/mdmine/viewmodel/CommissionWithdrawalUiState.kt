/*
 * Immutable state of the commission withdrawal screen. Loaded fields start null until they are
 * filled, while the enterprise flag and the hint toggles default to false.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.CommissionDayInfo

data class CommissionWithdrawalUiState(
    val selectMonth: String? = null,
    val monthList: List<String>? = null,
    val balance: String? = null,
    val canWithdraw: Boolean? = null,
    val cantWithdrawReason: String? = null,
    val monthIncome: String? = null,
    val totalIncome: String? = null,
    val monthTransAmount: String? = null,
    val totalTransAmount: String? = null,
    val dayIncomeList: List<CommissionDayInfo>? = null,
    val isEnterpriseUser: Boolean = false,
    val showMonthHint: Boolean = false,
    val showTotalHint: Boolean = false,
    val showBalanceHint: Boolean = false,
)
