/*
 * User intents for the first-recharge activity page: showing or hiding the rule, receiving a
 * task's reward, and resetting the reward dialog.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class FirstRechargeActivityIntent : IUiIntent {
    data class ToggleRule(val show: Boolean) : FirstRechargeActivityIntent()
    data class ReceiveReward(
        val activityId: String?,
        val taskName: String?,
        val index: Int
    ) : FirstRechargeActivityIntent()
    data object ResetRewardDialog : FirstRechargeActivityIntent()
}
