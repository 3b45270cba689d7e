package com.sh.mdmine.viewmodel

import androidx.compose.runtime.Immutable

/**
 * desc    注销账号申请页 Ui 状态数据类
 */
@Immutable
data class AccountCancelApplyUiState(
    val coin: Int = 0,//有象币
    val publicScore: Int = 0,//公益分（信用分）
    val rxCoinBalance: Int = 0,//选购币余额
    val showConfirmDialog: Boolean = false,//展示申请注销弹窗
    val showApplyError: Boolean = false,//展示申请报错提示
    val applyErrorMsg: String = "",//申请报错提示文案
    val applySuccess: Boolean = false,//注销申请成功
)
