/*
 * Holds one immutable snapshot of a comment screen's state: the root comment list with its paging
 * cursor and sort order, the reply target and input hint, a child comment panel with its own list
 * and paging, the selected comment for the action menu and report dialog, one-shot scroll flags,
 * and the draft text. Because it is a data class, a new state is made with copy(). That leaves
 * every field that is not named unchanged, so the root list and child panel fields are kept
 * separate and must be reset on their own.
 */
package com.sh.mwcomment.viewmodel

import android.text.Editable
import android.text.SpannableStringBuilder
import com.sh.commondata.api.comment.bean.ChildCommentInfo
import com.sh.commondata.api.comment.bean.CommentInfo
import com.sh.commondata.api.comment.bean.ParentCommentInfo
import com.sh.mwcomment.consts.CommentSort
import com.sh.mwcomment.consts.CommentType
import com.sh.mwcomment.consts.PublishCommentFrom

/**
 * Every field has a default, so CommentUiState() gives an empty, non-loading state with no dialogs
 * shown. Kotlin evaluates the default for content on each call, so each such instance gets its own
 * empty SpannableStringBuilder.
 */
data class CommentUiState(
    /**评论顶级类型*/
    val commentType: CommentType = CommentType.None,
    /**评论根列表*/
    val rootList: List<ParentCommentInfo>? = null,
    /**评论总数量*/
    val commentCount: Int = 0,
    /**评论根列表 范围参数*/
    val nextFlag: String? = null,
    /**是否有下一页*/
    val hasMoreRootComment: Boolean = false,
    /**评论根列表 排序*/
    val sort: CommentSort = CommentSort.OLD,
    /**是否显示输入框*/
    val showInputComment: Boolean = false,
    /**评论加载状态*/
    val isLoading: Boolean = false,
    /**评论回复输入框 提示词*/
    val hint: String = "",
    /**回复评论ID（父评论id）*/
    val replyParentCommentId: String? = null,
    /**回复评论ID（直接回复评论）*/
    val replyCommentId: String? = null,
    /**直接回复评论的用户名*/
    val replyCommentUserName: String = "",



    /**是否显示子评论*/
    val showChildCommentsDialog: Boolean = false,
    /**当前显示子评论的父评论ID*/
    val parentCommentId: String? = null,
    /**子评论部分的 父评论实体*/
    val parentComment: ParentCommentInfo? = null,
    /**总子评论数量*/
    val childCommentsCount: Int = 0,
    /**子评论列表*/
    val childComments: List<ChildCommentInfo>? = null,
    /**子评论列表 范围参数*/
    val childCommentsNextFlag: String? = null,
    /**子评论是否有下一页*/
    val hasMoreChildComment: Boolean = false,
    /**子评论加载状态*/
    val showChildCommentsLoading: Boolean = false,

    /**显示评论操作菜单*/
    val showBottomMenuDialog: Boolean = false,
    /**操作菜单选择的评论为子评论时对应的父评论ID*/
    val currentSelectCommentParentId: String? = null,
    /**操作菜单选择的评论*/
    val currentSelectComment: CommentInfo? = null,
    /**操作菜单选择的评论 是否为自己的*/
    val commentIsSelf: Boolean = false,
    /**显示举报对话框*/
    val showReportDialog: Boolean = false,
    /** 评论布局滚动到评论位置*/
    val scrollComment: Boolean = false,
    /**是否能滚动到评论*/
    val initScrollComment: Boolean = false,
    /**评论来源*/
    val publishCommentFrom: PublishCommentFrom? = null,
    /**根部评论是否滚动到顶部*/
    val rootCommentScrollToTop: Boolean = false,
    /**子评论是否滚动到顶部*/
    val childCommentScrollToTop: Boolean = false,
    /**编辑的草稿*/
    val content: Editable = SpannableStringBuilder(""),
) {
    // The page reads these under the names below.
    val hasNext get() = hasMoreRootComment
    /**
     * These getters are computed on each read and store nothing. They take no part in copy(),
     * equals() or toString(). To change what they return, set the matching constructor field.
     */
    val loading get() = isLoading
    val replyInputHint get() = hint
    val showChildComments get() = showChildCommentsDialog
    val childCommentsHasNext get() = hasMoreChildComment
    val childCommentsLoading get() = showChildCommentsLoading
    val currentSelectCommentIsOwner get() = commentIsSelf
    /**
     * This returns the same Editable object as content. copy() passes that reference along, so
     * text edited through it shows up in every state copied from this one.
     */
    val sendCommentEditable get() = content
}
