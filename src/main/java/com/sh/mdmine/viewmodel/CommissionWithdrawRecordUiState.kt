package com.sh.mdmine.viewmodel

import androidx.paging.PagingData
import com.sh.commondata.api.mine.bean.CommissionWithdrawInfo
import kotlinx.coroutines.flow.Flow

/**
 * 佣金提现记录页面UI状态
 */
data class CommissionWithdrawRecordUiState(
    // 分页数据
    val pagingData: Flow<PagingData<CommissionWithdrawInfo>>
)
