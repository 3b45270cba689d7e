/*
 * Groups the actions the reply-comment list accepts, each a nested IUiIntent: loading comments,
 * resetting refresh, deleting, and the delete-confirmation dialog.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

/**
 * 回复评论列表Intent
 */
sealed class ReplyCommentListIntent{

    data class GetComments(val isRefresh :Boolean):IUiIntent//获取评论列表
    data object ResetRefresh:IUiIntent//重置刷新状态
    data object DelComment:IUiIntent//删除评论
    data class DelConfirmDialogAction(val index:Int?):IUiIntent//删除评论确认弹窗
}
