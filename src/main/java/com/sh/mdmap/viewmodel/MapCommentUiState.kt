/*
 * Comment list screen state: loaded comments, paging from page 1, load and refresh flags, and
 * sort.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.game.bean.MapCommentInfo

data class MapCommentUiState(
    val serviceTime: Long? = null,
    val comments: List<MapCommentInfo>? = null,
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val sortType: Int = 0,
)
