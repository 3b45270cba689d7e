/*
 * Groups the recharge screen's user intents as nested types. Each nested type implements
 * IUiIntent, so a view model's intent handler can match on it.
 */
package com.sh.mdmine.viewmodel

import com.sh.bridge.bean.PayStatusInfo
import com.sh.commondata.api.mine.bean.RecommendAmount
import com.sh.core.base.IUiIntent

sealed class RechargeIntent {
    data object RefreshCoinInfo : IUiIntent

    /**
     * showAgreementTips defaults to true. Callers must pass amount and count, and can leave out
     * the flag.
     */
    data class Recharge(
        val showAgreementTips: Boolean = true,
        val amount: Double,
        val count: Int,
    ) : IUiIntent

    object ClickAgreementCheckBox : IUiIntent
    data class ChangePayStatus(val payStatus: PayStatusInfo) : IUiIntent
    object ResetPayPageStatus : IUiIntent
    data class SelectRechargeItem(val data: RecommendAmount) : IUiIntent
    data class OpenPaySuccessPage(val action: OpenPaySuccessAction) : IUiIntent
    data object OpenPaySuccessPageByDirectly : IUiIntent
    data object ClosePayTipsDialog : IUiIntent
}
