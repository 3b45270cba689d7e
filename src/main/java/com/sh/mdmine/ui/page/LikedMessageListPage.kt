/*
 * Shows the list of likes on the user's content, with pull to refresh and load more, and draws
 * each item from the view model's viewStates. User actions are sent to the view model as intents
 * through dispatch. A "remove_article" bus event also sends RemoveArticle. When refreshComplete
 * turns true, the refresh indicator is put back to Default after 500 ms, and only then is
 * ResetRefresh sent.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.mine.bean.MessageReplyInfo
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.observeEvent
import com.sh.mdmine.ui.component.ContentComment
import com.sh.mdmine.ui.component.ContentDel
import com.sh.mdmine.ui.component.MessageHeader
import com.sh.mdmine.ui.component.MessageType
import com.sh.mdmine.ui.component.ReplyContentArticle
import com.sh.mdmine.viewmodel.LikedMessageListIntent
import com.sh.mdmine.viewmodel.LikedMessageListViewModel
import kotlinx.coroutines.delay

/**
 *  用户点赞消息列表页
 */
@Composable
fun LikedMessageListPage(
    navHostController: NavHostController,
    model: LikedMessageListViewModel = hiltViewModel()
) {

    // The effect below is keyed on Unit, so the observer is registered once for this composition
    // and not again on each recomposition.
    val lifecycleOwner = LocalLifecycleOwner.current
    //重新刷新消息列表接收观察者
    LaunchedEffect(Unit) {
        // The payload type is Any and is never read, so any "remove_article" event just sends
        // RemoveArticle.
        lifecycleOwner.observeEvent<Any>(eventName = "remove_article") {
            //移除对应的帖子消息
            model.dispatch(LikedMessageListIntent.RemoveArticle)
        }
    }

    val state = rememberPullToRefreshState()
    // Reading the flag here and passing it as the effect key restarts the effect each time
    // refreshComplete changes value.
    val refreshComplete = model.viewStates.refreshComplete
    LaunchedEffect(refreshComplete) {
        // Only the true case acts. The 500 ms pause keeps the finished indicator on screen, then
        // the indicator is reset to Default before ResetRefresh tells the view model.
        if (model.viewStates.refreshComplete) {
            delay(500L)
            state.updateRefreshState(RefreshIndicatorState.Default)
            model.dispatch(LikedMessageListIntent.ResetRefresh)
        }
    }

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        VerticalSpace(height = 4.dp)
        // GetMessage(true) is sent on a pull refresh, while loadMore below sends
        // GetMessage(false), so the Boolean separates refreshing from paging.
        PullToRefreshLayout(
            pullRefreshLayoutState = state,
            onRefresh = { model.dispatch(LikedMessageListIntent.GetMessage(true)) },
        ) {
            val messageList = model.viewStates.messageList
            val hasNext = model.viewStates.hasNext
            val loading = model.viewStates.isLoading
            // LoadMoreLayout is given the current list, the isLoading flag and hasNext, and
            // decides when to call loadMore.
            LoadMoreLayout(modifier = Modifier.fillMaxSize(), items = messageList, isLoading = loading,
                loadMore = { model.dispatch(LikedMessageListIntent.GetMessage(false)) },
                hasNext = hasNext) { index: Int, item: MessageReplyInfo ->
                Column(modifier = Modifier.fillMaxWidth().background(color = ZjmsPlatformTheme.colors.largeCardBackground),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    VerticalSpace(height = 10.dp)
                    // Missing fields fall back to an empty string, or 0L for createTime. Clicking
                    // the header opens "/mine/UserSpace/{userId}" for this item.
                    MessageHeader(type = MessageType.LIKE, coverImg = item.coverImage ?: "",
                        nickName = item.nickname ?: "", createTime = item.createTime ?: 0L) {
                        //跳转用户的个人空间
                        navHostController.navigate(route = "/mine/UserSpace/${item.userId}")
                    }
                    VerticalSpace(height = 10.dp)
                    //处理正文
                    when(item.contentType) {
                        // contentType is compared with each ContentType's type value. An item that
                        // matches none of the three cases gets only its header and spacing, with
                        // no body.
                        MessageReplyInfo.ContentType.TOPIC_TEXT.type -> {
                            // On click the steps run in order: mark this index, start
                            // targetCommand if it is not null, then send RemoveArticle only when
                            // removeAfterRead is exactly true. A null removeAfterRead counts as
                            // false.
                            ContentComment(comment = item.topicText?.content) {
                                //选中的消息标记可清除
                                model.dispatch(LikedMessageListIntent.ClickItemIndex(index = index))
                                item.targetCommand?.let { CommandAction.start(command = it) }
                                if(item.removeAfterRead == true){
                                    //移除相关消息
                                    model.dispatch(LikedMessageListIntent.RemoveArticle)
                                }
                            }
                        }
                        MessageReplyInfo.ContentType.IMG_TEXT.type -> {
                            // Uses the same click steps as the topic text case, but the body is
                            // drawn from imgText.
                            ReplyContentArticle(text = item.imgText){
                                //选中的消息标记可清除
                                model.dispatch(LikedMessageListIntent.ClickItemIndex(index = index))
                                item.targetCommand?.let { CommandAction.start(command = it) }
                                if(item.removeAfterRead == true){
                                    //移除相关消息
                                    model.dispatch(LikedMessageListIntent.RemoveArticle)
                                }
                            }
                        }
                        MessageReplyInfo.ContentType.DELETED.type -> {
                            // When deletedTips is null, a fixed Chinese fallback text is shown. A
                            // click marks the index, shows an info toast and always sends
                            // RemoveArticle, and no command is started.
                            ContentDel(delDesc = item.deletedTips ?: "原内容已被删除") {
                                //选中的消息标记可清除
                                model.dispatch(LikedMessageListIntent.ClickItemIndex(index = index))
                                model.dispatch(ShowToastIntent(ToastData.Info(msg = "原内容不存在")))
                                model.dispatch(LikedMessageListIntent.RemoveArticle)
                            }
                        }
                    }
                    VerticalSpace(height = 8.dp)
                }
                // This space sits outside the card's background, so it leaves a gap between items.
                VerticalSpace(height = 8.dp)
            }
        }
    }
}
