/*
 * A no-argument click action bound to one month. It dispatches SelectIncomeMonth with that month
 * to the view model.
 */
package com.sh.mdmine.ui.page

import androidx.compose.runtime.MutableState
import com.sh.mdmine.viewmodel.CommissionWithdrawalIntent
import com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel

internal class SelectMonthClick(
    private val vm: CommissionWithdrawalViewModel,
    private val month: String,
    private val isMenuContextVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        vm.dispatch(CommissionWithdrawalIntent.SelectIncomeMonth(month))
        // Cleared after the dispatch, which hides the menu.
        isMenuContextVisible.value = false
    }
}
