/*
 * Intents for recommended friends: paged keyword search, refresh reset, and a friend application
 * for the user at a list index, tagged with its FriendApplySource.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FriendApplySource
import com.sh.core.base.IUiIntent

sealed class H_FindFriendRecommendIntent {
    data class GetUsers(val isRefresh: Boolean, val keyword: String) : IUiIntent
    data class ApplyFriend(
        val index: Int, val source: FriendApplySource
    ) : IUiIntent

    data object ResetRefresh : IUiIntent
}
