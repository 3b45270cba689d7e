/*
 * Holds the paged flow of ranking entries that a ranking list screen collects.
 */
package com.sh.mdmain.viewmodel

import androidx.paging.PagingData
import com.sh.commondata.api.main.bean.RankMapInfo
import kotlinx.coroutines.flow.Flow

data class HomeRankListUiState(
    val pagingData: Flow<PagingData<RankMapInfo>>,
)
