package com.sh.mdmine.viewmodel

/**
 * 佣金提现申请 UI State
 */
data class CommissionWithdrawApplyUiState(
    val balance: String? = null,
    val withdrawType: Int = 2,
    val alipayAuthInfo: String? = null,
    val authCode: String? = null,
    val applySuccess: Boolean = false,
    val showRealNameDialog: Boolean = false,
    val showSignDialog: Boolean = false
)
