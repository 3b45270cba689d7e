/*
 * Holds the searched maps, the next-page flag, and the has-more, loading and refresh-complete
 * flags.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.common.bean.MapInfo

data class GameSearchResultUiState(
    val maps: List<MapInfo> = arrayListOf(),
    val nextFlag: String? = null,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false
)
