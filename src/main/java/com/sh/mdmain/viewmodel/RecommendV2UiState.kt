/*
 * Holds the recommend screen state: a paging flow of MapInfo items, banner and KingKong lists that
 * stay null until loaded, plus list, page and loading flags.
 */
package com.sh.mdmain.viewmodel

import androidx.paging.PagingData

import com.sh.commondata.api.common.bean.Banner
import com.sh.commondata.api.common.bean.KingKong
import com.sh.commondata.api.common.bean.MapInfo

import kotlinx.coroutines.flow.Flow

data class RecommendV2UiState(
    val pagingData: Flow<PagingData<MapInfo>>, // Paging流
    val banners: List<Banner>? = null,
    val kingKong: List<KingKong>? = null,
    val mapList: List<MapInfo> = emptyList(),
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
)
