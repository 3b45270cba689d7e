/*
 * Shows an article list with pull-to-refresh and load-more, backed by ArticleListViewModel. Every
 * user action becomes an ArticleListIntent sent through vm.dispatch, and list data, loading flags
 * and dialog flags are read back from vm.viewStates. Boolean inputs from the parent
 * (needScrollToTop, listNeedToRefresh, refresh) are handled in LaunchedEffect blocks, and
 * callbacks such as needScrollToTopAction and resetRefresh report back so the parent can clear
 * them. After the list come the my-space menu, delete confirmation, share and report dialogs, each
 * picking its article by actionIndex with 0 as fallback.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.BottomMenuDialog
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.CommonShareDialog
import com.sh.bridge.ui.dialog.CommonShareDialogProperties
import com.sh.bridge.ui.dialog.Menu
import com.sh.bridge.ui.dialog.ReportDialog
import com.sh.bridge.ui.dialog.ShareDialogStyle
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.flowbus.observeEvent
import com.sh.mdcommunity.ui.component.CommonArticleItem
import com.sh.mdcommunity.viewmodel.ArticleListIntent
import com.sh.mdcommunity.viewmodel.ArticleListViewModel
import kotlinx.coroutines.delay

/**
 * 文章列表
 * 不要做任何对外界可见的状态，修改状态放在vm中，外界可见的状态通过参数传入
 */
@Composable
fun ArticleListPage(
    navHostController: NavHostController,
    blackStatus: Boolean = false,
    listNeedToRefresh: Boolean = false,
    needScrollToTop: Boolean = false,
    refresh: Boolean = false,
    needScrollToTopAction: () -> Unit = {},
    articleType: ArticleType?,
    communityId: String? = null,
    userId: String? = null,
    sort: Int? = null,
    vm: ArticleListViewModel = hiltViewModel<ArticleListViewModel, ArticleListViewModel.ArticleListViewModelFactory>(
        key = "ArticleListViewModel_$articleType",
        creationCallback = { factory ->
            factory.create(articleType, communityId, userId, sort)
        }
    ),
    resetRefresh: () -> Unit = {},
    scrollToTop: (Boolean) -> Unit = {},
) {

    //页面communityId值改变
    LaunchedEffect(key1 = communityId) {
        // The effect reruns only when communityId changes. A null id sends nothing, so the view
        // model keeps whatever community it already has.
        if (communityId != null) {
            vm.dispatch(ArticleListIntent.ChangeCommunityId(communityId))
        }
    }

    //页面sort值改变
    LaunchedEffect(key1 = sort) {
        // As with communityId, a null sort leaves the view model's current sort unchanged.
        if (sort != null)
            vm.dispatch(ArticleListIntent.ChangeSort(sort))
    }

    // Unlike the other dialogs, whose flags live in vm.viewStates, report visibility is local
    // state; only the share dialog's report action sets it to true.
    var showReportDialog by remember { mutableStateOf(false) }

    // This is set from the parameter and cleared again inside the same effect, so it lasts only
    // for one scroll request.
    var mNeedScrollToTop by remember { mutableStateOf(false) }

    val pullState = rememberPullToRefreshState()

    // Reading the flag here makes it the key of the next effect, so that effect restarts every
    // time refreshComplete flips.
    val refreshComplete = vm.viewStates.refreshComplete

    //刷新状态改变，更新视图
    LaunchedEffect(key1 = refreshComplete) {
        // The indicator stays visible for 500 ms before returning to Default. ResetRefresh then
        // clears the flag in the view model, which restarts this effect with false, so it does
        // nothing. resetRefresh tells the parent the refresh is finished.
        if (vm.viewStates.refreshComplete) {
            delay(500)
            pullState.updateRefreshState(RefreshIndicatorState.Default)
            vm.dispatch(ArticleListIntent.ResetRefresh)
            resetRefresh()
        }
    }

    val listState = rememberLazyListState()

    // This wraps the first visible item's pixel offset in a state, which the top-of-list check
    // inside PullToRefreshLayout reads.
    val firstOffset by remember {
        derivedStateOf {
            listState.firstVisibleItemScrollOffset
        }
    }

    //页面需要滚动到顶部
    LaunchedEffect(key1 = needScrollToTop) {
        mNeedScrollToTop = needScrollToTop
        if (mNeedScrollToTop) {
            // scrollToItem jumps without animation. needScrollToTopAction must let the parent set
            // the flag back to false, because a second true with an unchanged key would not
            // restart this effect.
            listState.scrollToItem(0)
            mNeedScrollToTop = false
            needScrollToTopAction()
        }
    }

    //页面需要刷新
    LaunchedEffect(key1 = listNeedToRefresh, block = {
        if (listNeedToRefresh) {
            // true is passed for full refreshes (here, pull-to-refresh and the refresh flag);
            // loadMore passes false.
            vm.dispatch(ArticleListIntent.GetArticles(true))
            resetRefresh()
        }
    })

    // Unlike listNeedToRefresh, this path calls resetRefresh only later, from the refreshComplete
    // effect.
    LaunchedEffect(key1 = refresh, block = {
        if (refresh) {
            vm.dispatch(ArticleListIntent.GetArticles(true))
        }
    })

    // observeEvent is called on this owner, and the Unit key registers the observer once while the
    // page stays in composition.
    val owner = LocalLifecycleOwner.current
    //观察删除发帖action
    LaunchedEffect(key1 = Unit, block = {
        owner.observeEvent<Any>("remove_article") {
            // The event payload is ignored; the view model decides which article to remove.
            vm.dispatch(ArticleListIntent.RemoveArticle)
        }
    })

    // Pulling is turned off for MY_SPACE and OTHER_SPACE. On every recomposition of the content,
    // scrollToTop reports true only when both index and offset are 0. For example, index 0 with
    // offset 12 reports false.
    PullToRefreshLayout(
        modifier = Modifier
            .background(ZjmsPlatformTheme.colors.contentBackground),
        pullRefreshLayoutState = pullState,
        onRefresh = { vm.dispatch(ArticleListIntent.GetArticles(true)) },
        pullAvailable = articleType != ArticleType.MY_SPACE && articleType != ArticleType.OTHER_SPACE
    ) {
        //如果为零则为最顶部
        scrollToTop(listState.firstVisibleItemIndex == 0 && firstOffset == 0)
        val articles = vm.viewStates.articles
        // The empty slot shows ArticleEmpty, and reaching the end dispatches GetArticles(false) to
        // load the next page.
        LoadMoreLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(ZjmsPlatformTheme.colors.contentBackground),
            items = articles,
            loadMore = {
                vm.dispatch(ArticleListIntent.GetArticles(false))
            },
            isLoading = vm.viewStates.isLoading,
            state = listState,
            empty = {
                ArticleEmpty(blackStatus, articleType)
            },
            hasNext = vm.viewStates.hasNext,
            itemContent = { index, item ->
                CommonArticleItem(
                    navHostController,
                    vm.viewStates.serviceTime,
                    articleType,
                    item,
                    {
                        // Each callback sends the item's position in the current list, so the view
                        // model acts on articles[index].
                        vm.dispatch(ArticleListIntent.Like(index))
                    },
                    {
                        vm.dispatch(ArticleListIntent.Collect(index))
                    },
                    {
                        vm.dispatch(ArticleListIntent.Follow(index))
                    },
                    {
                        // A non-null index opens the my-space menu for that item; null, sent from
                        // the menu's onDismiss, closes it.
                        vm.dispatch(ArticleListIntent.SetMySpaceMoreDialogStatus(index))
                    },
                    {
                        vm.dispatch(ArticleListIntent.GetShareInfo(index))
                    },
                    {
                        vm.dispatch(ArticleListIntent.ClickItemIndex(index))
                    }
                )
                VerticalSpace(4.dp)
            }
        )

    }
    // Within this block, this.owner and this.articleType are view-state members, not the local
    // owner or the articleType parameter.
    with(vm.viewStates) {
        if (showMySpaceMoreDialog) {
            // A null actionIndex falls back to the first article.
            val info = articles[actionIndex ?: 0]
            // The section type is matched by value and can be null when nothing matches;
            // EditArticle receives it as is.
            val type = ArticleType.entries.firstOrNull { it.value == info.communitySection }
            val menus = mutableListOf<Menu>()
            //未通过审核不可编辑
            if (info.unPassReason.isNullOrEmpty()) {
                // Edit is offered only when unPassReason is null or empty, so the menu holds one
                // or two entries, with Delete always present.
                menus.add(
                    Menu(
                        title = "编辑",
                        onClick = {
                            vm.dispatch(ArticleListIntent.EditArticle(type))
                        })
                )
            }
            // Delete does not remove the article directly; it opens the confirmation dialog below.
            menus.add(
                Menu(
                    title = "删除",
                    onClick = {
                        vm.dispatch(ArticleListIntent.SetDelConfirmDialogStatus)
                    }
                )
            )

            BottomMenuDialog(menus,
                onDismiss = {
                    vm.dispatch(ArticleListIntent.SetMySpaceMoreDialogStatus(null))
                })
        }
        // Cancel and dismiss send the same intent that opened the dialog, and only confirm sends
        // DelArticle.
        if (showDelConfirmDialog) {
            CommonDialog(
                content = "删除后无法恢复，是否删除？",
                confirmText = "确定",
                cancelText = "取消",
                onCancel = {
                    vm.dispatch(ArticleListIntent.SetDelConfirmDialogStatus)
                },
                onDismiss = {
                    vm.dispatch(ArticleListIntent.SetDelConfirmDialogStatus)
                },
                onConfirm = {
                    vm.dispatch(ArticleListIntent.DelArticle)
                })
        }
        // The report text comes from the selected article's contentText, or an empty string. Both
        // reporting and dismissing close the dialog locally.
        if (showReportDialog) {
            ReportDialog(userName = "", content = articles[actionIndex ?: 0].contentText ?: "", onReport = {
                vm.dispatch(ArticleListIntent.Report(it))
                showReportDialog = false
            }) {
                showReportDialog = false
            }
        }
        if (showShareDialog) {
            val dialogProperties =
                CommonShareDialogProperties(ShareDialogStyle.ShareAndEdit(this.owner, articleType = this.articleType ?: 0))
            // onEdit navigates straight to the publish route. It uses the PublishAction whose type
            // matches the article, or null, with PublishFrom.Edit and the article id or an empty
            // string. onReport only opens the local report dialog.
            CommonShareDialog(
                properties = dialogProperties,
                info = shareInfo,
                onDismiss = {
                    vm.dispatch(ArticleListIntent.CloseShareDialog)
                },
                onEdit = {
                    val info = articles[actionIndex ?: 0]
                    val action = PublishAction.entries.firstOrNull { it.type == info.type }
                    navHostController.navigate(
                        CreateRouteUtils.publishArticle(
                            action, PublishFrom.Edit,
                            info.id ?: ""
                        )
                    )
                },
                onDelete = {
                    vm.dispatch(ArticleListIntent.SetDelConfirmDialogStatus)
                },
                onReport = {
                    showReportDialog = true
                }
            )
        }
    }
}

@Composable
private fun ArticleEmpty(blackStatus: Boolean, articleType: ArticleType?) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A blocked user gets the blocked-user message; otherwise Empty is shown with its default
        // text.
        if (blackStatus) {
            Empty(text = "你已拉黑该用户，无法查看动态")
        } else {
            Empty()
        }
    }
}
