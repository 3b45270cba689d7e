/*
 * Renders a paged list of comment messages inside pull-to-refresh and load-more containers. The
 * page collects the view model's paging flow as lazy items and passes them to LoadMoreLayout, and
 * a pull gesture calls refresh on those same items. A LaunchedEffect keyed on the refresh load
 * state puts the pull indicator back to its default state once loading ends. Each row shows a
 * header, the message text and one content block chosen by contentType. Taps start the item's
 * target command, open the sender's user space, or send a toast intent when the content was
 * deleted.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.emoji.ui.EmojiText
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.mine.bean.MessageReplyInfo
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmine.ui.component.ContentComment
import com.sh.mdmine.ui.component.ContentDel
import com.sh.mdmine.ui.component.MessageHeader
import com.sh.mdmine.ui.component.MessageType
import com.sh.mdmine.ui.component.ReplyContentArticle
import com.sh.mdmine.viewmodel.CommentMessageListViewModel
import kotlinx.coroutines.delay

@Composable
fun CommentMessageListPage(
    navHostController: NavHostController,
    model: CommentMessageListViewModel = hiltViewModel()
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Both the refresh effect and LoadMoreLayout read this one LazyPagingItems instance, so
        // calling refresh on it reloads the source and changes the loadState.refresh that the
        // effect is keyed on.
        val items = model.viewStates.pagingData.collectAsLazyPagingItems()

        val state = rememberPullToRefreshState()
        // Reset the refresh indicator shortly after a refresh finishes or fails
        LaunchedEffect(items.loadState.refresh) {
            when (items.loadState.refresh) {
                is LoadState.NotLoading, is LoadState.Error -> {
                    // The 500 ms pause keeps the indicator visible for a moment. Because the
                    // effect is keyed on the refresh state, a new state change cancels this delay
                    // and restarts the effect. A Loading state falls to the else branch and leaves
                    // the indicator as it is.
                    delay(500)
                    state.updateRefreshState(RefreshIndicatorState.Default)
                }

                else -> {}
            }
        }
        VerticalSpace(4.dp)
        PullToRefreshLayout(
            pullRefreshLayoutState = state,
            onRefresh = {
                items.refresh()
            },
        ) {
            // The empty slot draws nothing here. Each item builds one card with its own
            // background, followed by an 8 dp gap.
            LoadMoreLayout(
                modifier = Modifier.fillMaxSize(),
                lazyPagingItems = items,
                empty = {},
            ) { _, item ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ZjmsPlatformTheme.colors.largeCardBackground)
                        .shSingleClickable {
                            // A null targetCommand makes the tap do nothing. The reply and article
                            // blocks below repeat the same null-guarded launch.
                            item.targetCommand?.let {
                                CommandAction.start(command = it)
                            }
                        }
                ) {
                    VerticalSpace(8.dp)
                    // Null fields fall back to empty strings and a createTime of 0, so the header
                    // always gets non-null values. The header's action is a no-op, and tapping the
                    // avatar navigates by the item's userId.
                    MessageHeader(
                        type = MessageType.COMMENT,
                        coverImg = item.coverImage ?: "",
                        nickName = item.nickname ?: "",
                        createTime = item.createTime ?: 0,
                        action = {},
                        onHeadClick = {
                            navHostController.navigate("/mine/UserSpace/${item.userId}")
                        }
                    )
                    VerticalSpace(10.dp)
                    EmojiText(
                        text = item.content.toString(),
                        modifier = Modifier
                            .padding(start = 17.dp, end = 23.dp)
                            .fillMaxWidth(),
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 12.sp,
                        emojiSize = 16.sp,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                    VerticalSpace(8.dp)
                    // Only three contentType values draw an extra block, and any other value
                    // leaves just the text between the two 8 dp spaces. For example, a REPLY item
                    // passes its reply's content to ContentComment, which gets null when reply is
                    // absent.
                    if (item.contentType == MessageReplyInfo.ContentType.REPLY.type) {
                        ContentComment(item.reply?.content) {
                            item.targetCommand?.let {
                                CommandAction.start(command = it)
                            }
                        }
                    } else if (item.contentType == MessageReplyInfo.ContentType.IMG_TEXT.type) {
                        ReplyContentArticle(item.imgText) {
                            item.targetCommand?.let {
                                CommandAction.start(command = it)
                            }
                        }
                    } else if (item.contentType == MessageReplyInfo.ContentType.DELETED.type) {
                        // When deletedTips is null, a fixed fallback text is shown. Tapping does
                        // not navigate; it sends a ShowToastIntent to the view model with an info
                        // message instead.
                        ContentDel(delDesc = item.deletedTips ?: "原内容已被删除") {
                            model.dispatch(
                                ShowToastIntent(ToastData.Info("原内容不存在"))
                            )
                        }
                    }
                    VerticalSpace(8.dp)
                }
                // This gap sits outside the card's background, so it separates consecutive cards.
                VerticalSpace(8.dp)
            }
        }
    }
}
