/*
 * Paged list state for played maps; currentPage starts at 1 and maps defaults to null.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.common.bean.MyMapInfo

data class PlayingGameUiState(
    val currentPage: Int = 1,
    val maps: List<MyMapInfo>? = null,
    val hasNext: Boolean = false,
    val refreshComplete: Boolean = false,
    val loading: Boolean = false
)
