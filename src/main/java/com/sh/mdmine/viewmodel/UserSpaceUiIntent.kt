/*
 * Names each user action on the user-space screen as an intent object for a view model to handle.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * Members implement IUiIntent but do not extend this sealed class, so it only groups them under
 * one name.
 */
sealed class UserSpaceUiIntent {
    // 点击更多按钮
    data object SetBottomMenuDialogStatus : IUiIntent
    // 点击关注
    data class Follow(val showDialog: Boolean) : IUiIntent
    // 关闭取关确认框
    data object CloseUnfollowDialog : IUiIntent
    // 点击申请好友
    data object ApplyFriend : IUiIntent
    // 点击删除好友
    data object DeleteFriend : IUiIntent
    // 点击拉黑
    data object BlackUser : IUiIntent
    // 点击取消拉黑
    data object CancelBlackUser : IUiIntent

    // 重置文章刷新状态
    data object ResetArticleRefreshStatus : IUiIntent
    // 重置评论刷新状态
    data object ResetCommentRefreshStatus : IUiIntent
}
