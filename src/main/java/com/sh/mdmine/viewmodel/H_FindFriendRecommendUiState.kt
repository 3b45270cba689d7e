/*
 * Paging snapshot for the recommendation list, starting at page 1 with no next page; data-class
 * copy shares the same users list.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FriendSearchInfo

data class H_FindFriendRecommendUiState(
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val users: MutableList<FriendSearchInfo> = mutableListOf()
)
