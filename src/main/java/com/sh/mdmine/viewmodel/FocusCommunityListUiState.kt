/*
 * Immutable state for a followed-community list, holding loaded items, paging from page 1, loading
 * and refresh flags, and the index the unfollow dialog targets.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo

data class FocusCommunityListUiState(
    val communities: List<CommunityInfo> = mutableListOf(),
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val currentIndex: Int = 0,
    val showUnFocusDialog: Boolean = false
)
