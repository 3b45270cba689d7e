package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.CommonUserInfo

// 用户关注列表页面的 UI 状态
data class FocusUserListUiState(
    val keyword: String? = null,               // 搜索关键字
    val mutualOnly: Boolean = false,          // 是否仅显示互相关注
    val users: MutableList<CommonUserInfo> = mutableListOf(),
    val page: Int = 1,                        // 当前页码，初始为1
    val hasNext: Boolean = false,             // 是否还有更多页面
    val isLoading: Boolean = false,           // 是否正在加载
    val refreshComplete: Boolean = false,     // 刷新完成
    val currentIndex: Int = 0,
    val showUnFocusDialog: Boolean = false
)
