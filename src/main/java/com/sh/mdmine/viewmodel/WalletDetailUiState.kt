/*
 * Holds the wallet detail screen state: a paged bill flow, coin info and the selected direction,
 * each null until set.
 */
package com.sh.mdmine.viewmodel

import androidx.paging.PagingData

import com.sh.commondata.api.common.bean.CoinInfo
import com.sh.commondata.api.mine.bean.WalletBillData

import kotlinx.coroutines.flow.Flow

data class WalletDetailUiState(
    val pagingData: Flow<PagingData<WalletBillData>>? = null,
    val coinInfo: CoinInfo? = null,
    val direction: Int? = null
)
