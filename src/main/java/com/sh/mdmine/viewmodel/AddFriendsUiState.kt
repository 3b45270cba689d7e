/*
 * Holds the add-friends screen state: the recommended users, the current search keyword, and the
 * paged search results with their loading flags.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FriendSearchInfo

data class AddFriendsUiState(
    val recommends: List<FriendSearchInfo> = emptyList(),
    val isLoading: Boolean = false,
    val keyword: String = "",
    val searchUsers: List<FriendSearchInfo> = emptyList(),
    val searchPage: Int = 1,
    val searchHasNext: Boolean = false,
    val searchLoading: Boolean = false,
)
