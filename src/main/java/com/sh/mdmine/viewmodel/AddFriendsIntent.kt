/*
 * Groups the add-friends intents. Each nested type implements IUiIntent directly, so the sealed
 * class has no subclasses.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FriendApplySource
import com.sh.core.base.IUiIntent

sealed class AddFriendsIntent {
    data object GetRecommend : IUiIntent

    data class GetSearchUsers(val isRefresh: Boolean) : IUiIntent

    data class ChangeSearchKeyword(val keyword: String) : IUiIntent

    data class ApplyFriend(val targetUserId: String, val source: FriendApplySource) : IUiIntent
}
