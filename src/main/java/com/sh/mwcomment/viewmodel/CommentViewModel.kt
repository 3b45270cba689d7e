/*
 * Drives a comment screen by keeping one immutable CommentUiState in Compose state and replacing
 * it with a modified copy as each intent reaches handleUserIntent. Root comments for the source id
 * from the saved state load page by page. A dialog shows one parent comment with its own paged
 * replies. Publishing, deleting and liking patch the loaded lists in place rather than reloading
 * them. Some branches dispatch follow-up intents, so opening the dialog runs GetParentComment and
 * then GetChildComments. Unsent drafts sit in a map keyed by the reply target's comment id or the
 * source id, and the sort choice is stored in preferences per comment type.
 */
package com.sh.mwcomment.viewmodel

import android.text.Editable
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.consts.ReportType
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.comment.CommentRepository
import com.sh.commondata.api.comment.bean.ChildCommentInfo
import com.sh.commondata.api.comment.bean.ParentCommentInfo
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.PageResult
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.spreference.SPreference
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.StringUtils
import com.sh.mwcomment.consts.Action
import com.sh.mwcomment.consts.ActionType
import com.sh.mwcomment.consts.CommentSort
import com.sh.mwcomment.consts.PublishCommentFrom
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class CommentViewModel @Inject constructor(
    private val commentRepository: CommentRepository,
    private val commonRepository: CommonRepository,
    val savedStateHandle: SavedStateHandle,
    ) :
    ShBaseViewModel() {
    /**
     * Id of the source whose comments are listed. It is read from the "id" saved-state key and is
     * the empty string when that key is missing. It is used for every root request, for
     * publishing, and as the draft key for top-level input.
     */
    private val sourceId: String
    private val toCommentId: String
    /**
     * Read once, when viewStates is first built. Later changes to the initial-scroll flag go
     * through ResetInitScrollCommentState on the state copy, not through this field.
     */
    private var initScrollComment = false

    /**
     * Property initializers and init blocks run in declaration order, so this block runs before
     * viewStates is built and the saved-state flag is already set when CommentUiState reads it.
     */
    init {
        sourceId = savedStateHandle.get<String>("id") ?: ""
        toCommentId = savedStateHandle.get<String>("toCommentId") ?: ""
        initScrollComment = savedStateHandle.get<Boolean>("scrollComment") ?: false
    }

    /**
     * Every branch below swaps in a whole new copy instead of mutating fields. Each update
     * therefore reads the current viewStates at the moment it runs, including inside request
     * callbacks.
     */
    var viewStates by mutableStateOf(
        CommentUiState(
            initScrollComment = initScrollComment
        )
    )

    //未发送的评论缓存 键名 评论id 或者 sourceId
    val unSendCommentCache = mutableMapOf<String, Editable>()

    /**
     * The base handler runs first, then a chain of type checks, each ending in return, so at most
     * one branch here handles an intent. Intent types not listed fall through with no effect in
     * this class.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        if (intent is CommentUiIntent.SettingCommentType) {
            Log.e("Comment", "SettingCommentType========" + intent.commentType)
            // The preference key is the COMMENT_SORT key, then "_" and the comment type name, so
            // each comment type keeps its own stored sort. OLD's sort value is the default.
            var sort by SPreference(
                SPKeys.COMMENT_SORT.key + "_" + intent.commentType.name,
                CommentSort.OLD.sort
            )
            // A stored value that matches no CommentSort entry falls back to OLD, so a stale
            // preference cannot leave the state without a sort.
            val commentSort =
                CommentSort.entries.firstOrNull { it.sort == sort } ?: CommentSort.OLD
            viewStates =
                viewStates.copy(commentType = intent.commentType, sort = commentSort)
            return
        }
        // Loads the first root page. When the saved state carried a toCommentId, it also opens the
        // reply dialog with that id as the parent comment.
        if (intent is InitDataIntent) {
            Log.e("Comment", "InitDataIntent=============")
            dispatch(CommentUiIntent.GetRootComments())
            if (toCommentId.isNotEmpty()) {
                dispatch(CommentUiIntent.ShowChildCommentsDialog(toCommentId))
            }
            return
        }
        if (intent is CommentUiIntent.GetRootComments) {
            getRootComments(intent)
            return
        }
        if (intent is CommentUiIntent.ShowInputComment) {
            // Reads back a draft stored under sourceId for top-level input, or under the target
            // comment id otherwise. With no draft, the input starts from an empty
            // SpannableStringBuilder.
            var editable =
                if (intent.from == PublishCommentFrom.ROOT) unSendCommentCache[sourceId] else unSendCommentCache[intent.commentId]
            // The reply ids, user name and origin stored here are read later by SaveCommentCache,
            // publishComment and its when-branches. The hint switches to a reply form naming the
            // user whenever a comment id is given.
            viewStates = viewStates.copy(
                showInputComment = true,
                hint = if (intent.commentId.isNullOrEmpty()) "我有话说" else "回复 ${intent.commentUserName}:",
                replyParentCommentId = intent.parentCommentId,
                replyCommentId = intent.commentId,
                replyCommentUserName = intent.commentUserName,
                publishCommentFrom = intent.from,
                content = editable ?: SpannableStringBuilder(""),
            )
            return
        }
        // Only visibility and origin are cleared; the reply ids and content stay. A null
        // publishCommentFrom makes publishComment's when fall into its empty else branch.
        if (intent is CommentUiIntent.CloseInputComment) {
            viewStates = viewStates.copy(
                showInputComment = false,
                publishCommentFrom = null
            )
            return
        }
        if (intent is CommentUiIntent.PublishComment) {
            publishComment(intent)
            return
        }
        // parentCommentId is written before GetParentComment is dispatched, because that request
        // reads the id from viewStates.
        if (intent is CommentUiIntent.ShowChildCommentsDialog) {
            viewStates = viewStates.copy(
                showChildCommentsDialog = true,
                parentCommentId = intent.parentCommentId
            )
            dispatch(CommentUiIntent.GetParentComment)
            return
        }
        // The reply list itself is left in place. The next open runs GetChildComments(true), which
        // clears it when its result arrives.
        if (intent is CommentUiIntent.CloseChildCommentsDialog) {
            viewStates = viewStates.copy(
                showChildCommentsDialog = false,
                parentCommentId = null,
                childCommentsCount = 0,
            )
            return
        }
        if (intent is CommentUiIntent.GetParentComment) {
            // A missing parentCommentId is sent as the empty string.
            request({
                commentRepository.getRootCommentOne(viewStates.parentCommentId ?: "")
            }) {
                // The parent comment and the reply count from its subCommentCount (0 when null)
                // are stored first. Then the reply list is reloaded from page one, so that load is
                // chained after the parent fetch.
                setOnSuccess {
                    viewStates = viewStates.copy(
                        parentComment = it,
                        childCommentsCount = it?.subCommentCount ?: 0
                    )
                    dispatch(CommentUiIntent.GetChildComments(true))
                }
            }
            return
        }
        if (intent is CommentUiIntent.GetChildComments) {
            getChildComments(intent)
            return
        }

        if (intent is CommentUiIntent.ShowBottomMenuDialog) {
            // commentIsSelf is worked out once, when the menu opens, by comparing the comment's
            // userId with the cached user's uid. The parentId recorded here is what deleteComment
            // later uses to find the root that holds a reply.
            val uid = CacheUserUtils.getCacheUser().uid
            viewStates = viewStates.copy(
                showBottomMenuDialog = true,
                currentSelectCommentParentId = intent.parentId,
                currentSelectComment = intent.comment,
                commentIsSelf = intent.comment.userId == uid
            )
            return
        }
        if (intent is CommentUiIntent.CloseBottomMenuDialog) {
            viewStates = viewStates.copy(
                showBottomMenuDialog = false
            )
            return
        }
        // Copies the selected comment's text, or an empty string when none is selected, then shows
        // a toast and closes the menu through a dispatched intent.
        if (intent is CommentUiIntent.CopyContent) {
            StringUtils.copy(
                GlobalApp.get(),
                viewStates.currentSelectComment?.content ?: ""
            )
            sendToast(ToastData.Info("已复制"))
            dispatch(CommentUiIntent.CloseBottomMenuDialog)
            return
        }
        if (intent is CommentUiIntent.DeleteComment) {
            deleteComment(intent)
            return
        }
        // A single copy hides the menu and shows the report dialog, so the two never appear
        // together.
        if (intent is CommentUiIntent.ShowReportDialog) {
            viewStates = viewStates.copy(
                showBottomMenuDialog = false,
                showReportDialog = true
            )
            return
        }
        if (intent is CommentUiIntent.CloseReportDialog) {
            viewStates = viewStates.copy(
                showReportDialog = false
            )
            return
        }
        if (intent is CommentUiIntent.Report) {
            // CloseBottomMenuDialog only hides the menu, so currentSelectComment still holds the
            // comment chosen there and its id is what gets reported.
            request({
                commonRepository.reportCommunity(
                    viewStates.currentSelectComment?.commentId ?: "",
                    ReportType.Comment.type,
                    intent.report.type
                )
            }) {
                setOnSuccess {
                    dispatch(CommentUiIntent.CloseReportDialog)
                    sendToast(ToastData.Info("感谢您的反馈"))
                }
            }
            return
        }
        if (intent is CommentUiIntent.Like) {
            like(intent)
            return
        }
        if (intent is CommentUiIntent.ChangeSort) {
            // Choosing the sort already in effect does nothing. Otherwise the new value is written
            // through the same per-type key that SettingCommentType reads, and roots reload from
            // the first page.
            if (viewStates.sort != intent.sort) {
                var sort by SPreference(
                    SPKeys.COMMENT_SORT.key + "_" + viewStates.commentType.name,
                    CommentSort.OLD.sort
                )
                sort = intent.sort.sort
                viewStates = viewStates.copy(
                    sort = intent.sort
                )
                dispatch(CommentUiIntent.GetRootComments(true))
            }
            return
        }
        // Only restores visibility. parentCommentId and the loaded replies are reused without a
        // new request.
        if (intent is CommentUiIntent.ReShowChildCommentsDialog) {
            viewStates = viewStates.copy(
                showChildCommentsDialog = true,
            )
            return
        }
        // The flags set or cleared here and in the Reset intents below are plain booleans in the
        // state. Only these intents set rootCommentScrollToTop and childCommentScrollToTop back to
        // false after insertRootComment or the dialog publish branches set them.
        if (intent is CommentUiIntent.ScrollComment) {
            viewStates = viewStates.copy(
                scrollComment = true
            )
            return
        }
        if (intent is CommentUiIntent.ResetScrollCommentState) {
            viewStates = viewStates.copy(
                scrollComment = false
            )
            return
        }
        if (intent is CommentUiIntent.ResetInitScrollCommentState) {
            viewStates = viewStates.copy(
                initScrollComment = false
            )
            return
        }

        if (intent is CommentUiIntent.ResetRootCommentScrollToTopState) {
            viewStates = viewStates.copy(
                rootCommentScrollToTop = false
            )
            return
        }

        if (intent is CommentUiIntent.ResetChildCommentScrollToTopState) {
            viewStates = viewStates.copy(
                childCommentScrollToTop = false
            )
            return
        }

        // The key is chosen from replyCommentId: sourceId when it is null or empty, the reply
        // target otherwise. publishComment removes drafts using the same rule.
        if (intent is CommentUiIntent.SaveCommentCache) {

            if (viewStates.replyCommentId.isNullOrEmpty()) {
                unSendCommentCache[sourceId] = intent.editable
            } else {
                unSendCommentCache[viewStates.replyCommentId!!] = intent.editable
            }
            return
        }
    }


    /**
     * 获取 or 刷新根评论列表
     */
    private fun getRootComments(intent: CommentUiIntent.GetRootComments) {
        // The loading flag is raised only for paging, not for refresh. Success clears it in both
        // cases.
        if (!intent.refresh) {
            viewStates = viewStates.copy(
                isLoading = true
            )
        }
        // A refresh sends a null cursor to start from the first page. Paging sends the nextFlag
        // saved from the previous response.
        val nextFlag = if (intent.refresh) null else viewStates.nextFlag
        request({
            commentRepository.getRootComment(
                viewStates.commentType.type,
                sourceId,
                nextFlag = nextFlag,
                sort = viewStates.sort.sort
            )
        }) {
            setOnSuccess {
                // Paging appends: 20 loaded rows plus a 20-row page gives 40. A refresh clears
                // first, so the same response leaves 20. Null records add nothing.
                val ls = viewStates.rootList?.toMutableList() ?: mutableListOf()
                if (intent.refresh) {
                    ls.clear()
                }
                ls.addAll(it?.records ?: listOf())
                // More pages are reported only when the response is non-null and its nextFlag is
                // non-empty. The nextFlag is stored even when it is null. The total count is 0
                // when the response is null.
                viewStates = viewStates.copy(
                    rootList = ls,
                    commentCount = it?.sourceAllCommentCount ?: 0,
                    hasMoreRootComment = it != null && !it.nextFlag.isNullOrEmpty() && it.nextFlag!!.isNotEmpty(),
                    nextFlag = it?.nextFlag,
                    isLoading = false
                )
            }
        }
    }

    /**
     * 获取or刷新子评论列表
     */
    private fun getChildComments(intent: CommentUiIntent.GetChildComments) {
        // Same paging pattern as getRootComments, but for the dialog's replies to parentCommentId,
        // with a separate cursor and a separate loading flag.
        if (!intent.refresh) {
            viewStates = viewStates.copy(
                showChildCommentsLoading = true
            )
        }
        Log.d("TAG", "refresh=" + intent.refresh)
        val nextFlag = if (intent.refresh) null else viewStates.childCommentsNextFlag
        Log.d("TAG", "nextFlag=" + nextFlag)
        request({
            commentRepository.getSubComment(
                viewStates.parentCommentId ?: "",
                nextFlag
            )
        }) {
            setOnSuccess {
                // A refresh replaces the loaded replies and paging appends to them, as in the root
                // list.
                val ls = viewStates.childComments?.toMutableList() ?: mutableListOf()
                if (intent.refresh) {
                    ls.clear()
                }
                ls.addAll(it?.records ?: listOf())
                Log.d("TAG", "nextFlag=" + it?.nextFlag)
                // Reports more replies only when a non-null response has a non-empty nextFlag.
                viewStates = viewStates.copy(
                    childComments = ls,
                    childCommentsNextFlag = it?.nextFlag,
                    hasMoreChildComment = it != null && it.nextFlag != null && it.nextFlag!!.isNotEmpty(),
                    showChildCommentsLoading = false
                )
            }
        }
    }

    /**
     * 发表评论
     */
    private fun publishComment(intent: CommentUiIntent.PublishComment) {
        // Empty or whitespace-only text shows a toast and returns before any draft is removed or
        // any request is sent.
        if (intent.content.isBlank()) {
            sendToast(ToastData.Info("请输入评论内容"))
            return
        }
        // The draft key follows the same replyCommentId rule as SaveCommentCache, and the draft is
        // removed before the request is made.
        if (viewStates.replyCommentId.isNullOrEmpty()) {
            unSendCommentCache.remove(sourceId)
        } else {
            unSendCommentCache.remove(viewStates.replyCommentId)
        }
        // replyCommentId is null or empty for a top-level comment and is passed through unchanged.
        request({
            commentRepository.publishComment(
                viewStates.commentType.type,
                sourceId,
                viewStates.replyCommentId,
                intent.content
            )
        }) {
            setOnSuccess {
                sendToast(ToastData.Info("评论成功"))
                // The origin set by ShowInputComment decides which loaded list receives the
                // returned comment. The server response is inserted directly instead of reloading
                // a page.
                when (viewStates.publishCommentFrom) {
                    //发表根评论
                    PublishCommentFrom.ROOT -> {
                        // Wraps the returned fields in a ParentCommentInfo. subCommentCount and
                        // subComment are not passed, so they take the class defaults.
                        insertRootComment(
                            ParentCommentInfo(
                                commentId = it?.commentId,
                                userId = it?.userId,
                                coverImage = it?.coverImage,
                                userName = it?.userName,
                                isAuthor = it?.isAuthor,
                                content = it?.content,
                                liked = it?.liked,
                                createTime = it?.createTime,
                                userIpGeo = it?.userIpGeo,
                                isVip = it?.isVip
                            )
                        )
                    }
                    //在根评论下回复
                    PublishCommentFrom.ROOT_REPLY -> {
                        if (it != null) {
                            // When replying to a root comment directly, that root is
                            // replyCommentId itself.
                            insertRootReplyComment(viewStates.replyCommentId ?: "", it)
                        }
                    }
                    //在根评论的回复的回复下 回复
                    PublishCommentFrom.ROOT_REPLY_REPLY -> {
                        if (it != null) {
                            // When replying to a reply, the root to update is the reply's parent,
                            // replyParentCommentId.
                            insertRootReplyComment(viewStates.replyParentCommentId ?: "", it)
                        }
                    }
                    //在根评论下回复
                    PublishCommentFrom.DIALOG_ROOT -> {
                        if (it != null) {
                            // Prepends the reply to the dialog list and raises both the dialog
                            // count and the total by one. The root list's inline preview is not
                            // touched in this branch.
                            val ls = viewStates.childComments?.toMutableList() ?: mutableListOf()
                            ls.add(0, it)
                            viewStates = viewStates.copy(
                                childComments = ls,
                                childCommentsCount = viewStates.childCommentsCount + 1,
                                commentCount = viewStates.commentCount + 1,
                                childCommentScrollToTop = true
                            )
                        }
                    }
                    //在根评论的回复下 回复
                    PublishCommentFrom.DIALOG_REPLY -> {
                        // Handled the same way as DIALOG_ROOT: prepend, raise both counts by one,
                        // and request a scroll to the top of the dialog.
                        if (it != null) {
                            val ls = viewStates.childComments?.toMutableList() ?: mutableListOf()
                            ls.add(0, it)
                            viewStates = viewStates.copy(
                                childComments = ls,
                                childCommentsCount = viewStates.childCommentsCount + 1,
                                commentCount = viewStates.commentCount + 1,
                                childCommentScrollToTop = true
                            )
                        }
                    }
                    else -> {}
                }
                // The input closes after any successful publish, whichever branch ran.
                viewStates = viewStates.copy(
                    showInputComment = false
                )
            }
        }
    }

    /**
     * 删除评论
     */
    private fun deleteComment(intent: CommentUiIntent.DeleteComment) {
        // Deletes whatever comment is currently selected from the bottom menu, sending an empty id
        // when none is selected.
        request({
            commentRepository.deleteComment(viewStates.currentSelectComment?.commentId ?: "")
        }) {
            setOnSuccess {
                //如果是根评论
                if (viewStates.currentSelectComment is ParentCommentInfo) {
                    val ls = viewStates.rootList?.toMutableList()
                    if (ls != null) {
                        ls.removeIf { it.commentId == viewStates.currentSelectComment?.commentId }

                        // The total drops by the root plus all its replies: a root with 3 replies
                        // and a count of 50 gives 46. The dialog is closed and the selection
                        // cleared. All of this happens only when rootList is non-null.
                        viewStates = viewStates.copy(
                            rootList = ls,
                            commentCount = viewStates.commentCount - (((viewStates.currentSelectComment as ParentCommentInfo).subCommentCount
                                ?: 0) + 1),
                            showChildCommentsDialog = false,
                            currentSelectCommentParentId = null,
                            currentSelectComment = null,
                            commentIsSelf = false,
                        )
                    }
                } else if (viewStates.currentSelectComment is ChildCommentInfo) {
                    //删除弹窗内子评论
                    viewStates.childComments?.let { childComments ->
                        val ls = childComments.toMutableList()
                        // Removes the reply from the dialog list and lowers the dialog's count by
                        // one.
                        ls.removeIf { it.commentId == viewStates.currentSelectComment?.commentId }
                        viewStates = viewStates.copy(
                            childComments = ls,
                            childCommentsCount = viewStates.childCommentsCount - 1,
                        )
                    }
                    // Finds the root whose id equals currentSelectCommentParentId, as recorded by
                    // ShowBottomMenuDialog, and patches its inline preview.
                    viewStates.rootList?.let { rootList ->
                        val ls = rootList.toMutableList()
                        ls.forEachIndexed { i, rootComment ->
                            if (rootComment.commentId == viewStates.currentSelectCommentParentId) {
                                val replyRecords =
                                    rootComment.subComment?.records?.toMutableList()
                                replyRecords?.removeIf { it.commentId == viewStates.currentSelectComment?.commentId }
                                // The root's inline preview drops the reply and its counter goes
                                // down by one. hasNext is true only while more than two
                                // replies remain: 4 becomes 3, giving true; 3 becomes 2, giving
                                // false.
                                ls[i] = rootComment.copy(
                                    subComment = rootComment.subComment?.copy(
                                        hasNext = (rootComment.subCommentCount
                                            ?: 0) - 1 > 2,
                                        records = replyRecords
                                    ),
                                    subCommentCount = (rootComment.subCommentCount ?: 0) - 1
                                )
                            }
                        }
                        // The total drops by one whether or not a matching root was found.
                        viewStates = viewStates.copy(
                            rootList = ls,
                            commentCount = viewStates.commentCount - 1,
                        )
                    }
                    // The selection is cleared for replies whether or not either list was present.
                    viewStates = viewStates.copy(
                        currentSelectCommentParentId = null,
                        currentSelectComment = null,
                        commentIsSelf = false,
                    )
                }
                // The toast and menu close run after every successful delete, including when the
                // selection matched neither type.
                sendToast(ToastData.Info("评论已删除"))
                dispatch(CommentUiIntent.CloseBottomMenuDialog)
            }
        }
    }


    /**
     * Puts a newly published root comment at the top, raises the total by one and flags a scroll
     * to the top of the root list.
     */
    private fun insertRootComment(parentComment: ParentCommentInfo) {
        val ls = viewStates.rootList?.toMutableList() ?: mutableListOf()
        ls.add(0, parentComment)
        viewStates = viewStates.copy(
            rootList = ls,
            commentCount = viewStates.commentCount + 1,
            rootCommentScrollToTop = true
        )
    }

    /**
     * Appends a reply to the inline preview of the root with targetCommentId and raises the total
     * by one. The total is raised even when no root matches or rootList is null. A null rootList
     * stays null.
     */
    private fun insertRootReplyComment(targetCommentId: String, comment: ChildCommentInfo) {
        val ls = viewStates.rootList?.toMutableList()
        ls?.let { list ->
            list.forEachIndexed { i, rootComment ->
                if (list[i].commentId == targetCommentId) {
                    // A root with no preview yet starts from an empty PageResult, so the reply
                    // becomes its first record.
                    val subComment = list[i].subComment ?: PageResult()
                    val replyRecords = subComment.records?.toMutableList() ?: mutableListOf()
                    replyRecords.add(comment)
                    // hasNext uses the count after this reply. Two existing replies give 2
                    // + 1 > 2, which is true. The count itself is written by the next copy, which
                    // reads the same old subCommentCount.
                    list[i] = list[i].copy(
                        subComment = subComment.copy(
                            hasNext = (list[i].subCommentCount ?: 0) + 1 > 2,
                            records = replyRecords
                        )
                    )
                    list[i] = list[i].copy(
                        subCommentCount = (list[i].subCommentCount ?: 0) + 1
                    )
                }
            }
        }
        Log.d("TAG", "rootList=" + ls)
        viewStates = viewStates.copy(
            rootList = ls,
            commentCount = viewStates.commentCount + 1,
        )
    }


    /**
     * 点赞
     */
    private fun like(intent: CommentUiIntent.Like) {
        // The action sent depends on the current liked value: true sends NO, while false or null
        // sends YES.
        request({
            commentRepository.like(
                ActionType.Comment.type,
                intent.comment.commentId ?: "",
                if (intent.comment.liked == true) Action.NO.action else Action.YES.action
            )
        }) {
            // The local state is flipped to match the toggle rather than refetched. For example,
            // liked true with 10 likes becomes false with 9, and liked null with a null count
            // becomes true with 1.
            setOnSuccess {
                if (intent.comment is ParentCommentInfo) {
                    val ls =
                        viewStates.rootList?.toMutableList()
                    ls?.let { list ->
                        list.forEachIndexed { i, rootComment ->
                            if (rootComment.commentId == intent.comment.commentId) {
                                //点赞状态取反
                                val liked = rootComment.liked != true
                                val beLikedCount =
                                    if (rootComment.liked == true) (rootComment.beLikedCount
                                        ?: 0) - 1 else (rootComment.beLikedCount ?: 0) + 1
                                list[i] = rootComment.copy(
                                    liked = liked,
                                    beLikedCount = beLikedCount
                                )
                            }
                        }
                    }
                    // The dialog's parentComment is flipped with the same rule when it is the liked comment.
                    if (viewStates.parentComment != null && viewStates.parentComment?.commentId == intent.comment.commentId) {
                        viewStates = viewStates.copy(
                            parentComment = viewStates.parentComment?.copy(
                                liked = viewStates.parentComment?.liked != true,
                                beLikedCount = if (viewStates.parentComment?.liked == true) (viewStates.parentComment?.beLikedCount
                                    ?: 0) - 1 else (viewStates.parentComment?.beLikedCount ?: 0) + 1
                            )
                        )
                    }
                    viewStates = viewStates.copy(
                        rootList = ls,
                    )
                } else if (intent.comment is ChildCommentInfo) {
                    // A reply is updated only in the dialog list. Previews inside rootList keep
                    // their old liked state and count.
                    val ls = viewStates.childComments?.toMutableList()
                    ls?.let { list ->
                        list.forEachIndexed { i, childComment ->
                            if (childComment.commentId == intent.comment.commentId) {
                                //点赞状态取反
                                val liked = childComment.liked != true
                                val beLikedCount =
                                    if (childComment.liked == true) (childComment.beLikedCount
                                        ?: 0) - 1 else (childComment.beLikedCount ?: 0) + 1
                                list[i] = childComment.copy(
                                    liked = liked,
                                    beLikedCount = beLikedCount
                                )
                            }
                        }
                    }
                    // childComments stays null when nothing was loaded, because ls is null in that
                    // case.
                    viewStates = viewStates.copy(
                        childComments = ls,
                    )
                }
            }
        }
    }

}
