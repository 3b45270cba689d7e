/*
 * Paged state for the friend conversation list: conversations, friends, current page from 1, a
 * more-pages flag and loading flags.
 */
package com.sh.mdchat.manager

import com.sh.commondata.api.mine.bean.FriendListInfo

data class FriendConversationListState(
    val conversations: List<FriendConversationInfo> = emptyList(),
    val friends: List<FriendListInfo> = emptyList(),
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshed: Boolean = false,
)
