/*
 * Declares the withdrawal screen's user actions; each nested type implements IUiIntent itself, so
 * none of them is a subtype of the enclosing sealed class.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * 佣金提现申请 Intent
 */
sealed class CommissionWithdrawApplyIntent {
    data class SelectWithdrawType(val type: Int) : IUiIntent
    data class CloudAccountSign(val goSign: Boolean) : IUiIntent
    data object ThirdAuth : IUiIntent
    data object CloseRealNameDialog : IUiIntent
    data object WithdrawCheck : IUiIntent
    data object WithdrawApply : IUiIntent
}
