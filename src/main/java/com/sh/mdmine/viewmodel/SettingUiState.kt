/*
 * Holds immutable screen state as boolean flags, most of which say whether a given dialog is
 * shown, plus a nullable reward list and a received flag.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.RewardData

/**
 * Every field has a default, so SettingUiState() starts with all flags false and rewardList null;
 * as a data class, it changes by copy() with only the changed fields named.
 */
data class SettingUiState(
    val loginOutSuccess: Boolean = false,
    val showConfirmDialog: Boolean = false,
    val teenageMode: Boolean = false,
    val canBeInvite: Boolean = false,
    val showBindPhoneDialog: Boolean = false,
    val showUpdatePhoneDialog: Boolean = false,
    val showUpdateLoginPasswordDialog: Boolean = false,
    val showUpdatePasswordDialog: Boolean = false,
    val showRealNameVerifyDialog: Boolean = false,
    val showAccountCancelAgreementDialog: Boolean = false,
    val showAccountCancelPhoneVerifyDialog: Boolean = false,
    val showAccountCancelConfirmDialog: Boolean = false,
    val showAccountCancelApplySuccessDialog: Boolean = false,
    val showRedeemCodeDialog: Boolean = false,
    val rewardList: List<RewardData>? = null,
    val rewardReceived: Boolean = false,
)
