/*
 * Defines the user actions on the all-communities screen as IUiIntent values: keyword search,
 * loading the next page, following or unfollowing a community by id, toggling manage and search
 * modes, and picking a type.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class AllCommunityIntent {
    /*按关键字搜索社区*/
    data class SearchCommunities(
        val searchKey: String
    ) : IUiIntent

    /*加载更多*/
    data object LoadMore : IUiIntent

    /*关注或取消关注社区*/
    data class FollowCommunity(
        val id: String,
        val attention: Boolean
    ) : IUiIntent

    /*改变编辑状态*/
    data object ChangeManagerStatus : IUiIntent

    /*改变搜索状态*/
    data object ChangeSearchStatus : IUiIntent

    /*选择类型*/
    data class SelectType(val typeName: String) : IUiIntent
}
