/*
 * Immutable state for the first-recharge activity page; the defaults describe a page with no data,
 * rewards, rule or notice shown.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.mine.bean.FirstRechargeActivityData

data class FirstRechargeActivityPAgeUiState(
    val data: FirstRechargeActivityData? = null,
    val rewardList: List<RewardData>? = null,
    val rewardReceived: Boolean = false,
    val showRule: Boolean = false,
    val notice: String = ""
)
