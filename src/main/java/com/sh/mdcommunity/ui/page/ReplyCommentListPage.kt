/*
 * Renders a paged list of received comment and like notifications, each with the sender's avatar,
 * name, friendly time, a delete icon, up to three lines of emoji text and a preview of the content
 * it targets. Every value is read from ReplyCommentListViewModel.viewStates, and every user action
 * goes back as a ReplyCommentListIntent. Pull-to-refresh and load-more both dispatch GetComments,
 * with true for a refresh and false for the next page. The delete icon dispatches
 * DelConfirmDialogAction with the row index, and the confirm dialog then dispatches DelComment
 * before clearing that selection.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.baseui.emoji.ui.EmojiText
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayoutState
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.community.bean.ReplyCommentInfo
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdcommunity.R
import com.sh.mdcommunity.viewmodel.ReplyCommentListIntent
import com.sh.mdcommunity.viewmodel.ReplyCommentListViewModel

import kotlinx.coroutines.delay

/**
 * 收到的评论/点赞 列表
 */
@Composable
fun ReplyCommentListPage(
    navHostController: NavHostController,
    vm: ReplyCommentListViewModel = hiltViewModel(),
) {
    // The indicator state lives in the composition, not the view model; the view model only
    // reports completion through refreshComplete, and this page resets the indicator itself.
    val state: PullToRefreshLayoutState = rememberPullToRefreshState()
    val refreshComplete = vm.viewStates.refreshComplete
    // Keyed on refreshComplete, so the effect restarts each time the flag changes; when it turns
    // back to false the body runs again but the check below skips it.
    LaunchedEffect(refreshComplete) {
        // 下拉刷新完成后 延迟500毫秒再 关闭下拉刷新状态
        if (vm.viewStates.refreshComplete) {
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
            // If refreshComplete stayed true, a later completed refresh would leave the key
            // unchanged and this effect would not run again, so the indicator would stay in its
            // refreshing state.
            vm.dispatch(ReplyCommentListIntent.ResetRefresh)
        }
    }
    // Passing true here separates a full refresh from the paged load below, which passes false.
    PullToRefreshLayout(
        pullRefreshLayoutState = state,
        onRefresh = { vm.dispatch(ReplyCommentListIntent.GetComments(true)) }
    ) {

        // The item lambda receives the row index, which is what the delete flow uses to pick the
        // comment.
        LoadMoreLayout(
            modifier = Modifier
                .fillMaxSize(),
            items = vm.viewStates.comments,
            isLoading = vm.viewStates.isLoading,
            loadMore = {
                vm.dispatch(ReplyCommentListIntent.GetComments(false))
            },
            hasNext = vm.viewStates.hasNext
        ) { index, item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ZjmsPlatformTheme.colors.largeCardBackground),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpace(height = 8.dp)

                // The index is captured here because the dialog at the end of the page carries
                // none; the view model must hold the selection between the icon tap and the
                // confirm.
                ReplyComment(
                    serviceTime = vm.viewStates.serviceTime,
                    item = item,
                    onDel = {
                        vm.dispatch(ReplyCommentListIntent.DelConfirmDialogAction(index))
                    }
                )

                VerticalSpace(height = 12.dp)

                // 点赞 评论的时候，出现 的评论区域
                when (item.contentType) {
                    // contentType is compared with the type value of each ContentType entry;
                    // DELETED and any unmatched value both end in the same placeholder.
                    ReplyCommentInfo.ContentType.DELETED.type -> { // 原内容已被删除
                        ReplyContentDel()
                    }

                    ReplyCommentInfo.ContentType.REPLY.type -> { // 点评论 时候出现
                        ReplyContentComment(item.reply) {
                            // When targetCommand is null the preview is still clickable but the
                            // tap does nothing.
                            item.targetCommand?.let { command ->
                                CommandAction.start(
                                    command = command
                                )
                            }

                        }
                    }

                    // Image-text previews read item.imgText, while comment previews read
                    // item.reply; a null one still renders, with empty text.
                    ReplyCommentInfo.ContentType.IMG_TEXT.type -> { // 点赞 评论 图文
                        ReplyContentArticle(item.imgText) {
                            item.targetCommand?.let { command ->
                                CommandAction.start(
                                    command = command
                                )
                            }

                        }
                    }

                    else -> { // 未知
                        // Unknown content types show the deleted placeholder instead of failing.
                        ReplyContentDel()
                    }
                }

                VerticalSpace(height = 14.dp)
            }
            // This spacer sits outside the card's background column, so it shows as a gap between
            // cards.
            VerticalSpace(height = 8.dp)
        }

    }

    // The dialog is shown only while this flag is true, and all three exits below dispatch
    // DelConfirmDialogAction(null).
    if (vm.viewStates.delConfirmDialogShow) {
        // On confirm, DelComment is dispatched before the selection is cleared with null, so the
        // view model still has the selected index when it handles the delete.
        CommonDialog(message = "确定删除该点评？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(ReplyCommentListIntent.DelComment)
                vm.dispatch(ReplyCommentListIntent.DelConfirmDialogAction(null))
            },
            onCancel = {
                vm.dispatch(ReplyCommentListIntent.DelConfirmDialogAction(null))
            },
            onDismiss = {
                vm.dispatch(ReplyCommentListIntent.DelConfirmDialogAction(null))
            }
        )
    }
}

/**
 * Shows a fixed 44dp tinted row: an optional thumbnail, then the source user's nickname over a
 * single ellipsised line of text, each falling back to an empty string when text is null.
 */
@Composable
private fun ReplyContentArticle(text: ReplyCommentInfo.ImgText?, onContentClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .height(44.dp)
            .background(Color.White.copy(alpha = 0.1f))
            .shSingleClickable {
                onContentClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null or empty img skips the thumbnail, but the 9dp spacer after it is still drawn, so
        // the text is indented either way.
        text?.img?.takeIf { it.isNotEmpty() }?.let {
            ShImage(
                imageUrl = FileUrlUtil.joinUrl(it),
                modifier = Modifier
                    .width(75.dp)
                    .height(42.dp)
                    .clip(RoundedCornerShape(7.dp))
            )
        }

        HorizontalSpace(width = 9.dp)

        // weight(1f) gives this column only the width left after the thumbnail and spacer, which
        // is what lets the single-line text ellipsise instead of overflowing.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = text?.sourceUserNickname ?: "",
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp,
            )

            VerticalSpace(height = 4.dp)

            Text(
                text = text?.text ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * The first horizontal padding sits outside the tint and the second inside it, so the box is inset
 * 17dp from the screen edges and its text another 8dp from the box.
 */
@Composable
private fun ReplyContentComment(reply: ReplyCommentInfo.Reply?, onContentClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp)
            .background(Color.White.copy(alpha = 0.1f))
            .padding(8.dp)
            .shSingleClickable {
                onContentClick()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalSpace(width = 2.dp)

        // The label is fixed, and only the first line of reply content is shown, with an empty
        // string when reply or its content is null.
        Text(
            text = "[TA的评论]",
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 10.sp,
        )

        VerticalSpace(height = 8.dp)

        Text(
            text = reply?.content ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = ZjmsPlatformTheme.colors.text1Color,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Same tinted box as the other previews but with fixed text and no click handler, so deleted or
 * unknown targets cannot be opened.
 */
@Composable
private fun ReplyContentDel() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp)
            .background(Color.White.copy(alpha = 0.1f))
            .padding(6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalSpace(width = 4.dp)

        Text(
            text = "原内容已被删除",
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 10.sp,
        )
    }
}

/**
 * Builds the header row (avatar, nickname, time, delete icon) above the comment body; the avatar
 * URL comes from coverImage through FileUrlUtil.joinUrl.
 */
@Composable
private fun ReplyComment(serviceTime: Long?, item: ReplyCommentInfo, onDel: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShImage(
                imageUrl = FileUrlUtil.joinUrl(item.coverImage),
                modifier = Modifier
                    .padding(
                        start = 17.dp,
                        end = 7.dp,
                    )
                    .size(26.dp)
                    .clip(CircleShape)
            )

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.nickname ?: "",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 12.sp,
                )

                VerticalSpace(height = 4.dp)

                // A null createTime is passed as 0L, and serviceTime may itself be null; how both
                // are turned into text is left to formatFriendly.
                Text(
                    text = DateTimeFormatUtils.formatFriendly(item.createTime ?: 0L, serviceTime),
                    color = ZjmsPlatformTheme.colors.text2Color,
                    fontSize = 10.sp,
                )
            }

            FullScreenHorizontalSpace()

            // The icon comes after FullScreenHorizontalSpace in the row and keeps a 17dp end
            // padding matching the avatar's start padding.
            ShIcon(
                painter = painterResource(id = R.mipmap.community_ic_comment_del),
                modifier = Modifier
                    .padding(end = 17.dp)
                    .shSingleClickable {
                        // onDel only reports the tap; the caller has already bound the row index
                        // into it.
                        onDel()
                    }
            )
        }

        VerticalSpace(height = 10.dp)

        // With maxLines 3 and a 16sp line height, the body is capped at about 48sp of text before
        // the ellipsis.
        EmojiText(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxWidth(),
            text = item.content ?: "",
            color = ZjmsPlatformTheme.colors.text1Color,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}
