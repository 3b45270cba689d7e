/*
 * Intents for the followed-user list screen; each nested class implements IUiIntent directly, not
 * the sealed parent, so handlers match them by their own types.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

// 用户关注列表相关的意图
sealed class FocusUserListIntent {
    // 获取用户列表
    data class GetUsers(val isRefresh: Boolean) : IUiIntent

    // 关注操作
    data class Follow(val index: Int, val type: Int) : IUiIntent

    // 切换筛选条件（关键字和仅显示互相关注）
    data class ChangeFilter(val keyword: String?, val mutualOnly: Boolean) : IUiIntent

    // 重置刷新状态
    data object ResetRefresh : IUiIntent

    data class ChangeUnFocusDialogStatus(val index: Int, val status: Boolean) : IUiIntent
}
