/*
 * Shows one parent comment and its paged child replies in a pop-up panel, with a fake input bar at
 * the bottom for replying to the parent. The body reads only the second group of parameter names,
 * whose defaults copy the first group, so callers can pass either set. The panel is anchored to
 * the bottom, or the bottom-left in landscape, and a local isClosing flag is handed to
 * AnyPopDialog while dismissal reaches the caller only through onDismiss. Every like, menu and
 * reply action is forwarded to the caller's callbacks, and each reply is tagged with a
 * PublishCommentFrom value that tells the caller where it started.
 */
package com.sh.mwcomment.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.sh.baseui.loadmore.LoadMoreLazyColumn
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.TitleAndClose
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color393C3D
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.comment.bean.ChildCommentInfo
import com.sh.commondata.api.comment.bean.CommentInfo
import com.sh.commondata.api.comment.bean.ParentCommentInfo
import com.sh.core.utils.CommonUtil
import com.sh.mwcomment.consts.PublishCommentFrom
import com.sh.mwcomment.ui.component.ChildComment
import com.sh.mwcomment.ui.component.ParentComment

/**
 * Paging state is owned by the caller: isLoading and hasNext go through unchanged as
 * LoadMoreLazyColumn's isLoading and canLoadMore, and onLoadMore is passed on as is.
 */
@Composable
fun CommentDialog(
    controller: NavHostController,
    lazyListState: LazyListState = rememberLazyListState(),
    parentComment: ParentCommentInfo,
    commentChildCountType: Int,
    childListItems: List<ChildCommentInfo>,
    contentClick: (PublishCommentFrom, String, String) -> Unit,
    like: (CommentInfo) -> Unit,
    loadMore: Boolean = false,
    hasNextPage: Boolean = false,
    optionsClick: (commentId: String?, commentInfo: CommentInfo) -> Unit,
    onLoadMore: () -> Unit,
    showUserDetail: () -> Unit = {},
    onClose: () -> Unit,
    // The names the caller uses above flow into the names used below through these defaults.
    navHostController: NavHostController = controller,
    totalChildCommentCount: Int = commentChildCountType,
    childComments: List<ChildCommentInfo> = childListItems,
    onReply: (PublishCommentFrom, String, String) -> Unit = contentClick,
    onLike: (CommentInfo) -> Unit = like,
    isLoading: Boolean = loadMore,
    hasNext: Boolean = hasNextPage,
    onShowMenu: (commentId: String?, commentInfo: CommentInfo) -> Unit = optionsClick,
    onBeforeAvatarClick: () -> Unit = showUserDetail,
    onDismiss: () -> Unit = onClose,
) {
    // The title's close button only sets this flag and never calls onDismiss directly. Nothing
    // here sets it back to false.
    var isClosing by remember { mutableStateOf(false) }
    // Orientation is checked each time this recomposes, so both the anchor and the width below
    // follow the current CommonUtil.isLandscape() result.
    AnyPopDialog(
        isClosing = isClosing,
        properties = AnyPopDialogProperties(
            direction = if (CommonUtil.isLandscape()) {
                DirectionState.BOTTOM_LEFT
            } else {
                DirectionState.BOTTOM
            },
        ),
        onDismissRequest = onDismiss,
    ) {
        // The width matches the anchor: 375dp for the bottom-left panel in landscape, full width
        // in portrait. The height is 80% of the available space. Clipping comes before the
        // backgrounds, so only the top corners are rounded, and the largeCardBackground fill is
        // drawn over the pageBackground one.
        Column(
            modifier = Modifier
                .then(
                    if (CommonUtil.isLandscape()) {
                        Modifier.width(375.dp)
                    } else {
                        Modifier.fillMaxWidth()
                    }
                )
                .fillMaxHeight(0.8f)
                .clip(RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp))
                .background(ZjmsPlatformTheme.colors.pageBackground)
                .background(ZjmsPlatformTheme.colors.largeCardBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The close action goes through isClosing rather than onDismiss, so the parent is only
            // told through AnyPopDialog's onDismissRequest.
            TitleAndClose(
                title = "回复详情",
                onClose = {
                    isClosing = true
                }
            )
            // weight(1f) makes the list take whatever height the title and the bottom input bar
            // leave, which keeps the input bar on screen however many replies are loaded.
            // emptyContent is empty, so with no children only the two topContent items are shown.
            LoadMoreLazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                items = childComments,
                lazyListState = lazyListState,
                isLoading = isLoading,
                onLoadMore = onLoadMore,
                canLoadMore = hasNext,
                topContent = {
                    item {
                        // maxLines of Int.MAX_VALUE shows the parent text in full. Its reply
                        // callback drops its first argument and always reports DIALOG_ROOT.
                        ParentComment(
                            parentComment = parentComment,
                            navHostController = navHostController,
                            maxLines = Int.MAX_VALUE,
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 14.dp),
                            backgroundColor = Color.Transparent,
                            isInDialog = false,
                            onLike = { onLike(parentComment) },
                            onBeforeAvatarClick = onBeforeAvatarClick,
                            onShowMenu = { commentId, comment ->
                                onShowMenu(commentId, comment)
                            },
                            onReply = { _, commentId, userName ->
                                onReply.invoke(
                                    PublishCommentFrom.DIALOG_ROOT,
                                    commentId, userName
                                )
                            },
                        )
                        // An 8dp bar in the page colour separates the parent from the reply list.
                        HorizontalDivider(
                            thickness = 8.dp,
                            color = ZjmsPlatformTheme.colors.pageBackground
                        )
                    }
                    item {
                        Row(
                            modifier = Modifier
                                .padding(start = 17.dp, top = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "全部回复",
                                color = ZjmsPlatformTheme.colors.textPrimary,
                                fontWeight = FontWeight.W700,
                                fontSize = 14.sp
                            )
                            HorizontalSpace(7.dp)
                            // The count is shown exactly as passed in, not worked out from
                            // childComments.size, so it can be larger than the number of replies
                            // loaded so far.
                            Text(
                                text = totalChildCommentCount.toString(),
                                color = ZjmsPlatformTheme.colors.textPrimary,
                                fontSize = 10.sp
                            )
                        }
                    }
                },
                emptyContent = {},
                itemContent = { index, child ->
                    VerticalSpace(14.dp)
                    ChildComment(
                        navHostController = navHostController,
                        child = child,
                        modifier = Modifier
                            .padding(horizontal = 17.dp),
                        drawDivider = index < childComments.size - 1,
                        onLike = { onLike(child) },
                        onBeforeAvatarClick = onBeforeAvatarClick,
                        onShowMenu = {
                            onShowMenu(parentComment.commentId, child)
                        },
                        onReply = { commentId, userName ->
                            onReply(PublishCommentFrom.DIALOG_REPLY, commentId, userName)
                        }
                    )
                    if (index == childComments.size - 1) {
                        // Only the last loaded child gets this extra bottom space, and the same
                        // index test leaves out its divider. For example, with 3 children, indices
                        // 0 and 1 draw a divider and index 2 gets this spacer instead. Each
                        // child's menu action passes the parent's commentId together with the
                        // child's info, and its replies are tagged DIALOG_REPLY.
                        VerticalSpace(16.dp)
                    }
                }
            )
            // A 1dp line follows this gap and separates the list from the input bar.
            VerticalSpace(12.dp)
            HorizontalDivider(
                thickness = 1.dp,
                color = color393C3D
            )
            VerticalSpace(5.dp)
            // The box is a tap target, not a text field. Tapping it asks the caller to reply to
            // the parent with DIALOG_ROOT, and a null commentId or userName is sent as an empty
            // string. The padding after shClickable indents only the hint text, so the whole
            // 37dp-high box can still be tapped.
            Box(
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .fillMaxWidth()
                    .height(37.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color.White.copy(alpha = 0.1f))
                    .shClickable(
                        onClick = {
                            onReply(
                                PublishCommentFrom.DIALOG_ROOT,
                                parentComment.commentId ?: "",
                                parentComment.userName ?: "",
                            )
                        }
                    )
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The hint is plain static text, and nothing typed here is stored.
                Text(
                    text = "我有话要说",
                    color = color777777,
                    fontSize = 12.sp,
                )
            }
            // Bottom margin under the input bar.
            VerticalSpace(20.dp)
        }
    }
}
