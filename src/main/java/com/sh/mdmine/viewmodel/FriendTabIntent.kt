package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * 好友 Tab 页 MVI 意图定义
 */
sealed class FriendTabIntent {

    /** 查询待处理好友申请数量 */
    data object GetPendingApplyCount : IUiIntent
}
