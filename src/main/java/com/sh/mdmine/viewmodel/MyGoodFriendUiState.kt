package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FriendListInfo

/**
 * 我的好友（MyGoodFriend）页面 UI 状态
 */
data class MyGoodFriendUiState(
    /** 搜索关键词 */
    val keyword: String = "",
    /** 好友列表 */
    val friends: List<FriendListInfo> = emptyList(),
    /** 页码 */
    val page: Int = 1,
    /** 是否有下一页 */
    val hasNext: Boolean = false,
    /** 是否加载中 */
    val isLoading: Boolean = false,
    /** 刷新完成信号 */
    val refreshComplete: Boolean = false
)
