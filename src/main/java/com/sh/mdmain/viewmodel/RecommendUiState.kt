/*
 * Immutable list state for recommended maps, with refresh, loading and next-page flags.
 */
package com.sh.mdmain.viewmodel

import com.sh.commondata.api.common.bean.MapInfo

data class RecommendUiState(
    val recommends: List<MapInfo> = emptyList(),
    val refreshing: Boolean = false,
    val showLoading: Boolean = false,
    val hasNextPage: Boolean = true
)
