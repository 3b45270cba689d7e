/*
 * Groups the intents of the community selection screen. Each nested type implements IUiIntent, but
 * the sealed class itself does not.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class SelectCommunityIntent {
    //改变编辑或管理状态
    data object ChangeManagerStatus :IUiIntent

    //改变搜索状态
    data class ChangeSearchStatus(val status:Boolean) :IUiIntent

    //关注、取消关注社区
    data class FollowCommunity(val id:String,val attention:Boolean) :IUiIntent

    //搜索社区
    data class SearchCommunities(val searchKey:String) :IUiIntent
}
