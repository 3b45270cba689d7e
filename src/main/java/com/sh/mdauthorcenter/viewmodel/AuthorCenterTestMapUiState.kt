/*
 * Holds the test-map list state: the paged map stream, page counter, more-pages flag, and loading
 * and refresh-done flags.
 */
package com.sh.mdauthorcenter.viewmodel

import androidx.paging.PagingData

import com.sh.commondata.api.common.bean.MapInfo

import kotlinx.coroutines.flow.Flow

data class AuthorCenterTestMapUiState(
    val pagingData: Flow<PagingData<MapInfo>>,
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
)
