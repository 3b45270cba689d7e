package com.sh.mdmine.viewmodel

import androidx.compose.runtime.Immutable

/**
 * desc    注销账号申请成功页 Ui 状态数据类
 */
@Immutable
data class AccountCancelApplySuccessUiState(
    val countdownTime: Int = 5
)
