/*
 * Defines the comment screen's user intents as data classes and singleton objects nested in
 * CommentUiIntent. Each one implements IUiIntent directly instead of extending the sealed outer
 * class, so CommentUiIntent only groups them by name.
 */
package com.sh.mwcomment.viewmodel

import android.text.Editable
import com.sh.bridge.consts.ReportReason
import com.sh.commondata.api.comment.bean.CommentInfo
import com.sh.core.base.IUiIntent
import com.sh.mwcomment.consts.CommentSort
import com.sh.mwcomment.consts.CommentType
import com.sh.mwcomment.consts.PublishCommentFrom

/**
 * UI意图
 */
sealed class CommentUiIntent {

    // 发布评论/回复
    data class PublishComment(val content: String): IUiIntent

    data class Report(val report: ReportReason): IUiIntent
    data object ShowReportDialog: IUiIntent

    data object CloseReportDialog: IUiIntent

    data class SettingCommentType(val commentType: CommentType): IUiIntent

    /**
     * Defaults to refresh = true, unlike GetChildComments, whose refresh defaults to false.
     */
    data class GetRootComments(val refresh: Boolean = true): IUiIntent

    data class GetChildComments(val refresh: Boolean = false): IUiIntent

    data class ChangeSort(val sort: CommentSort): IUiIntent

    data class ShowChildCommentsDialog(val parentCommentId: String): IUiIntent

    data object ReShowChildCommentsDialog: IUiIntent

    /**
     * replyCommentId (read as commentId) has no default and must be given, even as null; only
     * parentCommentId may be left out.
     */
    data class ShowInputComment(
        val from: PublishCommentFrom,
        val parentCommentId: String? = null,
        val replyCommentId: String?,
        val userName: String,
    ): IUiIntent {
        /**
         * Both aliases are computed getters rather than constructor properties, so they take no
         * part in equals, hashCode or copy.
         */
        val commentId get() = replyCommentId
        val commentUserName get() = userName
    }

    data object CloseInputComment: IUiIntent

    data object CloseChildCommentsDialog: IUiIntent
    data object ResetRootCommentScrollToTopState: IUiIntent

    data object ResetChildCommentScrollToTopState: IUiIntent

    /**
     * parentId is nullable and is passed separately from the CommentInfo it belongs with.
     */
    data class ShowBottomMenuDialog(val parentId: String?, val comment: CommentInfo): IUiIntent
    data object CloseBottomMenuDialog: IUiIntent

    data object ResetInitScrollCommentState: IUiIntent
    data object ResetScrollCommentState: IUiIntent

    data object ScrollComment: IUiIntent

    /**
     * Carries the Editable object itself rather than a String snapshot of its text.
     */
    data class SaveCommentCache(val editable: Editable): IUiIntent

    data object CopyContent: IUiIntent

    data class Like(val comment: CommentInfo): IUiIntent
    data object GetParentComment: IUiIntent
    data object DeleteComment: IUiIntent
}
