package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * 我的好友（MyGoodFriend）页面 MVI Intent 定义
 */
sealed class MyGoodFriendIntent {

    /** 切换搜索关键词 */
    data class ChangeKeyword(val keyword: String) : IUiIntent

    /** 请求好友列表，[isRefresh] 为 true 时表示刷新 */
    data class GetFriends(val isRefresh: Boolean) : IUiIntent

    /** 刷新完成重置 */
    data object ResetRefresh : IUiIntent
}
