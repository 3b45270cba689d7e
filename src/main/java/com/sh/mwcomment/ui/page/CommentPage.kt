/*
 * Shows a paged list of root comments below caller-supplied header sections, with a sticky title
 * row (count and sort control), a scroll-to-top button, and a bottom bar that opens the comment
 * input. It then overlays the input, child-comment, sort, action and report dialogs. Every value
 * shown is read from commentVm.viewStates, and every user action goes back through
 * commentVm.dispatch as a CommentUiIntent; the page itself keeps only local UI flags. One-shot
 * scroll requests from the view model are handled by LaunchedEffects, which scroll and then
 * dispatch a reset intent so the same request can fire again. Whether the child-comment dialog
 * should reopen is carried across navigation as a Boolean in the current back stack entry's
 * savedStateHandle.
 */
package com.sh.mwcomment.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.compose.foundation.layout.RowScope

import com.sh.baseui.loadmore.LoadMoreLazyColumn
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.dialog.BottomMenuDialog
import com.sh.bridge.ui.dialog.Menu
import com.sh.bridge.ui.dialog.ReportDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color222627
import com.sh.bridge.ui.theme.color393C3D
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.comment.bean.ParentCommentInfo
import com.sh.core.base.InitDataIntent
import com.sh.core.utils.CommonUtil
import com.sh.mwcomment.R
import com.sh.mwcomment.consts.CommentSort
import com.sh.mwcomment.consts.CommentType
import com.sh.mwcomment.consts.PublishCommentFrom
import com.sh.mwcomment.ui.component.ParentComment
import com.sh.mwcomment.ui.component.InputComment
import com.sh.mwcomment.ui.dialog.CommentDialog
import com.sh.mwcomment.viewmodel.CommentUiIntent
import com.sh.mwcomment.viewmodel.CommentViewModel

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * 评论页面组件
 * @param navHostController 导航控制器
 * @param modifier 修饰符
 * @param commentType 评论类型
 * @param commentVm 评论视图模型
 * @param top 顶部内容
 * @param nickname 用户昵称
 * @param showBottomCommentButton 是否显示底部评论按钮
 * @param bottomOtherAction 底部其他操作
 * Callers use other names too; each flows into the parameter above through the defaults:
 * navController (navHostController, also the first positional argument), type (commentType),
 * headerPagePart/listContent/headers (top), targetName/refereeName (nickname),
 * scrollState/showTitleBar (showBottomCommentButton), rightContent (bottomOtherAction).
 */
@Composable
fun CommentPage(
    navController: NavHostController? = null,
    modifier: Modifier = Modifier,
    type: CommentType = CommentType.Article,
    commentVm: CommentViewModel = hiltViewModel(),
    headerPagePart: List<LazyListScope.() -> Unit> = emptyList(),
    targetName: String = "",
    scrollState: Boolean = false,
    rightContent: (@Composable RowScope.() -> Unit)? = null,
    listContent: List<LazyListScope.() -> Unit> = headerPagePart,
    headers: List<LazyListScope.() -> Unit> = listContent,
    refereeName: String = targetName,
    showTitleBar: Boolean = scrollState,
    navHostController: NavHostController = checkNotNull(navController) { "CommentPage needs a NavHostController" },
    commentType: CommentType = type,
    top: List<LazyListScope.() -> Unit> = headers,
    nickname: String = refereeName,
    showBottomCommentButton: Boolean = showTitleBar,
    bottomOtherAction: (@Composable RowScope.() -> Unit)? = rightContent
) {
    // 根据是否需要初始滚动到评论位置来确定初始项索引
    val initialIndex = if (commentVm.viewStates.initScrollComment) {
        // top.size counts header lambdas, not list items, so starting at index top.size skips
        // exactly the headers only when each lambda adds one item; with two such lambdas the list
        // opens at index 2. rememberLazyListState uses this index only when the state is first
        // created, so a later change of initScrollComment does not move the list.
        Log.d("TAG", "initScrollComment=${commentVm.viewStates.initScrollComment}")
        top.size
    } else 0
    // 创建列表状态，记住初始项索引和偏移量
    val listState = rememberLazyListState(initialIndex, 0)
    // 监听评论类型变化
    LaunchedEffect(commentType) {
        // This effect also runs on first composition, so a view model that already holds this
        // commentType is not reinitialized. Only a real change of type triggers the type update
        // followed by InitDataIntent.
        Log.d("Comment", "LaunchedEffect======$commentType")
        // 如果评论类型发生变化，则更新模型中的评论类型并分发初始化数据意图
        if (commentType != commentVm.viewStates.commentType) {
            commentVm.dispatch(CommentUiIntent.SettingCommentType(commentType))
            commentVm.dispatch(InitDataIntent())
        }
    }
    // 获取协程作用域
    val scope = rememberCoroutineScope()
    // 监听列表可见性变化
    LaunchedEffect(listState) {
        // The flow emits on every change of "has visible items", and the filter passes only true.
        // The block therefore runs each time the list goes from nothing laid out to something
        // visible, not just once. This repeats the jump to top.size after items exist, since the
        // initial index can point past items that were not yet loaded.
        snapshotFlow {
            listState.layoutInfo.visibleItemsInfo.isNotEmpty()
        }.filter { it }.collect {
            // 列表有可见项后，如需初始滚动则定位到评论区
            if (commentVm.viewStates.initScrollComment) {
                // Launched in the page's scope rather than awaited, so the collector keeps
                // listening while the scroll runs.
                scope.launch {
                    listState.scrollToItem(top.size)
                }
            }
        }
    }
    // 滚轴展示状态
    var showScrollTopIcon by remember { mutableStateOf(false) }
    // 滚轴触发状态
    var scrollTop by remember { mutableStateOf(false) }
    // 当前展示的index位置和偏移量
    val currentItem by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // Both are read as LaunchedEffect keys below, so the effect restarts on every index change and
    // on every pixel of offset change while scrolling.
    val currentItemOffset by remember { derivedStateOf { listState.firstVisibleItemScrollOffset } }
    // 记住子评论列表的初始项索引和偏移量
    val childListState = rememberLazyListState(0, 0)
    // 重置子评论列表状态
    var resetChildListState by remember { mutableStateOf(false) }
    // 展示排序方式
    var showSortMenu by remember { mutableStateOf(false) }
    // 进入页面时检查是否需要重新显示子评论
    DisposableEffect(Unit) {
        // The route is only logged; nothing below depends on it.
        val route = navHostController.currentBackStackEntry?.destination?.route ?: ""
        Log.e("TAG", "return=$route")
        // 获取当前Backstack中的保存状态
        val isReShowChildComments =
            navHostController.currentBackStackEntry?.savedStateHandle?.get<Boolean>("isReShowChildComments")
                ?: false
        // This runs whenever CommentPage enters composition, for example when the page is shown
        // again after returning from the screen opened by the child dialog's showUserDetail.
        Log.e("TAG", "isReShowChildComments=$isReShowChildComments")
        // 如果保存状态为重新显示子评论，则移除保存状态并重新分发显示子评论意图
        if (isReShowChildComments) {
            // The flag is removed before reopening, so the dialog reopens once per return rather
            // than on every later entry into composition.
            navHostController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("isReShowChildComments")
            commentVm.dispatch(CommentUiIntent.ReShowChildCommentsDialog)
        }
        // Nothing to release; onDispose is required by DisposableEffect.
        onDispose { }
    }

    /**
     * 重置子评论列表状态
     */
    LaunchedEffect(resetChildListState) {
        // A true value is a one-shot request to move the child list to its first item. Setting it
        // back to false changes the key, so a later true starts this effect again.
        if (resetChildListState) {
            launch {
                childListState.scrollToItem(0)
            }
            resetChildListState = false
        }
    }
    /**
     * 监听当前项索引和偏移量的变化
     */
    LaunchedEffect(currentItem, currentItemOffset) {
        // The icon is hidden only at index 0 with offset 0. For example, index 0 with offset 5
        // still shows it.
        if (currentItem == 0 && currentItemOffset == 0) {
            showScrollTopIcon = false
        } else {
            showScrollTopIcon = true
        }
    }
    /**
     * 监听滚动到顶部的触发
     */
    LaunchedEffect(scrollTop) {
        // Tapping the icon again while this animation runs sets a flag that is already true, which
        // is not a state change, so the scroll is not restarted.
        if (scrollTop) {
            Log.d("TAG", "scrollTop=====")
            // The flag is cleared only after the animation ends or is interrupted. Clearing it
            // first would change this effect's key and cancel the scroll mid-way.
            try {
                listState.animateScrollToItem(0, 0)
            } finally {
                scrollTop = false
            }
        }
    }
    /**
     * 监听评论滚动的触发
     */
    LaunchedEffect(commentVm.viewStates.scrollComment) {
        // Requested by the bottom comment button through CommentUiIntent.ScrollComment.
        if (commentVm.viewStates.scrollComment) {
            Log.d("TAG", "scrollComment=========")
            try {
                // The list scrolls only while the first visible item is still inside the header
                // area. With top.size 2, index 0 animates to 2, while index 5 stays where it is.
                // The finally clears the request even when the scroll is skipped or cancelled.
                if (listState.firstVisibleItemIndex < top.size) {
                    listState.animateScrollToItem(top.size, 0)
                }
            } finally {
                commentVm.dispatch(CommentUiIntent.ResetScrollCommentState)
            }
        }
    }
    /**
     * 监听根评论滚动到顶部的触发
     */
    LaunchedEffect(commentVm.viewStates.rootCommentScrollToTop) {
        if (commentVm.viewStates.rootCommentScrollToTop) {
            // Unlike the request above, this jumps without animation and also moves back up when
            // the list is already below the comment area.
            listState.scrollToItem(top.size, 0)
            commentVm.dispatch(CommentUiIntent.ResetRootCommentScrollToTopState)
        }
    }
    /**
     * 监听子评论滚动到顶部的触发
     */
    LaunchedEffect(commentVm.viewStates.childCommentScrollToTop) {
        if (commentVm.viewStates.childCommentScrollToTop) {
            // The child list is scrolled by the resetChildListState effect instead of here; the
            // view model flag is then cleared so it can be raised again.
            resetChildListState = true
            commentVm.dispatch(CommentUiIntent.ResetChildCommentScrollToTopState)
        }
    }
    // The overlay dialogs further down are emitted after this Box, at the top level of
    // CommentPage, rather than inside the column.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the list whatever height remains after the divider, the spacer and
            // the bottom input row.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // A null rootList is passed as an empty list. Loading more dispatches
                // GetRootComments(false); whether the view model treats this as a next-page fetch
                // is decided by its handler.
                LoadMoreLazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ZjmsPlatformTheme.colors.largeCardBackground),
                    list = commentVm.viewStates.rootList ?: emptyList(),
                    state = listState,
                    isLoading = commentVm.viewStates.loading,
                    onLoadMore = { commentVm.dispatch(CommentUiIntent.GetRootComments(false)) },
                    hasNextPage = commentVm.viewStates.hasNext,
                    header = {
                        top.forEach {
                            // Header lambdas run in list order, so every item they add comes
                            // before the sticky title.
                            it()
                        }
                        stickyHeader(key = "commentTitle", contentType = "commentTitle") {
                            // Because this is a stickyHeader, the title row stays pinned at the
                            // top once the comment area is scrolled up. The fixed key keeps its
                            // identity across recompositions.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(color222627)
                                    .padding(start = 17.dp, end = 17.dp, top = 10.dp, bottom = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = "评论",
                                    color = ZjmsPlatformTheme.colors.textPrimary,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                HorizontalSpace(7.dp)
                                // Shows the raw count, whereas the bottom button shows the same
                                // value through FormatUtils.formatCount.
                                Text(
                                    text = commentVm.viewStates.commentCount.toString(),
                                    color = ZjmsPlatformTheme.colors.textPrimary,
                                    fontSize = 10.sp
                                )
                                FullScreenHorizontalSpace()
                                IconText(
                                    icon = commentVm.viewStates.sort.icon,
                                    iconSize = commentVm.viewStates.sort.iconSize,
                                    text = commentVm.viewStates.sort.text,
                                    modifier = Modifier.shClickable {
                                        // In landscape, tapping cycles OLD → NEW → HOT → OLD, and
                                        // any other current value goes to OLD. In portrait,
                                        // tapping opens the sort menu shown at the end of this
                                        // function.
                                        if (CommonUtil.isLandscape()) {
                                            // 横屏下直接切换排序方式
                                            when (commentVm.viewStates.sort) {
                                                CommentSort.OLD -> commentVm.dispatch(
                                                    CommentUiIntent.ChangeSort(
                                                        CommentSort.NEW
                                                    )
                                                )

                                                CommentSort.NEW -> commentVm.dispatch(
                                                    CommentUiIntent.ChangeSort(
                                                        CommentSort.HOT
                                                    )
                                                )

                                                else -> commentVm.dispatch(
                                                    CommentUiIntent.ChangeSort(
                                                        CommentSort.OLD
                                                    )
                                                )
                                            }
                                        } else {
                                            showSortMenu = true
                                        }
                                    },
                                    fontSize = 12.sp,
                                    color = ZjmsPlatformTheme.colors.text5Color,
                                    direction = Direction.LEFT,
                                    horizontalSpace = 6.dp
                                )
                            }
                        }
                    },
                    footer = {
                        this.item(content = CommentPageLoadingMore)
                    },
                    empty = CommentPageEmpty
                ) { index, item ->
                    if (index != 0) {
                        // The first comment gets 14.dp of space above it, and each later comment
                        // gets 17.dp.
                        VerticalSpace(17.dp)
                    } else {
                        VerticalSpace(14.dp)
                    }
                    // Reply intents are chosen from the callback data. A non-null from becomes
                    // ROOT_REPLY_REPLY and null becomes ROOT_REPLY, and from, id and userName are
                    // passed on unchanged.
                    ParentComment(
                        navHostController,
                        item,
                        6,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        tagBg = Color.Transparent,
                        like = {
                            commentVm.dispatch(CommentUiIntent.Like(it))
                        },
                        optionsClick = { type, comment ->
                            commentVm.dispatch(CommentUiIntent.ShowBottomMenuDialog(type, comment))
                        },
                        contentClick = { from, id, userName ->
                            commentVm.dispatch(
                                CommentUiIntent.ShowInputComment(
                                    if (from != null) PublishCommentFrom.ROOT_REPLY_REPLY else PublishCommentFrom.ROOT_REPLY,
                                    from,
                                    id,
                                    userName
                                )
                            )
                        },
                        childClick = {
                            commentVm.dispatch(CommentUiIntent.ShowChildCommentsDialog(it))
                        }
                    )
                }
                // The icon is drawn inside the list's Box, aligned bottom-end, so it floats over
                // the list. It appears whenever the list is away from its very top.
                if (showScrollTopIcon) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.comment_icon_scroll_to_top),
                        modifier = Modifier
                            .padding(end = 16.dp, bottom = 11.dp)
                            .size(48.dp)
                            .align(Alignment.BottomEnd).shClickable {
                                // This only raises the local flag; the scrollTop effect does the
                                // animation and clears the flag.
                                scrollTop = true
                            })
                }
            }
            // The fixed bottom bar starts here: a divider, a spacer and the input row.
            HorizontalDivider(thickness = 1.dp, color = color393C3D)
            VerticalSpace(5.dp)
            Row(
                modifier = Modifier.padding(17.dp, 0.dp, 17.dp, 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // clip comes before background so the tint is rounded. shClickable comes before
                // padding, so the padded area is tappable too.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(37.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(Color.White.copy(alpha = 0.1f))
                        .shClickable {
                            // A top-level comment: the from value is ROOT, there is no
                            // replyCommentId, and the nickname parameter is passed as userName.
                            commentVm.dispatch(
                                CommentUiIntent.ShowInputComment(
                                    from = PublishCommentFrom.ROOT,
                                    replyCommentId = null,
                                    userName = nickname
                                )
                            )
                        }
                        .padding(horizontal = 14.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(text = "我有话要说", color = color777777, fontSize = 12.sp)
                }
                // When false, only the input box and bottomOtherAction appear in the row.
                if (showBottomCommentButton) {
                    HorizontalSpace(25.dp)
                    IconText(
                        icon = R.mipmap.comment_icon_comment,
                        text = FormatUtils.formatCount(commentVm.viewStates.commentCount),
                        iconSize = DpSize(13.dp, 13.dp),
                        fontSize = 10.sp,
                        color = colorA4A4A5,
                        direction = Direction.TOP,
                        verticalSpace = 6.dp,
                        modifier = Modifier.shClickable {
                            // This only sets the view model's scrollComment request; the
                            // scrollComment effect does the scrolling.
                            commentVm.dispatch(CommentUiIntent.ScrollComment)
                        })
                }
                // The action is invoked with this Row as its RowScope receiver, so it can use Row
                // modifiers such as weight.
                bottomOtherAction?.invoke(this)
            }
        }
    }
    // The input overlay stays composed for as long as the view model keeps showInputComment true.
    // Closing it is reported back through CloseInputComment.
    if (commentVm.viewStates.showInputComment) {
        InputComment(
            hint = commentVm.viewStates.replyInputHint,
            sendCommentEditable = commentVm.viewStates.sendCommentEditable,
            saveCommentCache = {
                commentVm.dispatch(CommentUiIntent.SaveCommentCache(it))
            },
            sendClick = {
                commentVm.dispatch(CommentUiIntent.PublishComment(it))
            },
            onClose = {
                commentVm.dispatch(CommentUiIntent.CloseInputComment)
            }
        )
    }
    if (commentVm.viewStates.showChildComments) {
        // A null parentComment is replaced by a default-constructed ParentCommentInfo, and null
        // childComments by an empty list. The dialog shares childListState with this page, so its
        // scroll position is kept between openings unless reset.
        CommentDialog(
            controller = navHostController,
            parentComment = commentVm.viewStates.parentComment ?: ParentCommentInfo(),
            commentChildCountType = commentVm.viewStates.childCommentsCount,
            childListItems = commentVm.viewStates.childComments ?: emptyList(),
            lazyListState = childListState,
            contentClick = { from, commentId, userName ->
                commentVm.dispatch(
                    CommentUiIntent.ShowInputComment(
                        from,
                        replyCommentId = commentId,
                        userName = userName
                    )
                )
            },
            like = { commentVm.dispatch(CommentUiIntent.Like(it)) },
            optionsClick = { type, comment ->
                commentVm.dispatch(CommentUiIntent.ShowBottomMenuDialog(type, comment))
            },
            onLoadMore = {
                commentVm.dispatch(CommentUiIntent.GetChildComments())
            },
            loadMore = commentVm.viewStates.childCommentsLoading,
            hasNextPage = commentVm.viewStates.childCommentsHasNext,
            showUserDetail = {
                navHostController.currentBackStackEntry?.savedStateHandle?.set(
                    "isReShowChildComments",
                    true
                )
                commentVm.dispatch(CommentUiIntent.CloseChildCommentsDialog)
            },
            onClose = {
                val isReShowChildComments =
                    navHostController.currentBackStackEntry?.savedStateHandle?.get<Boolean>("isReShowChildComments")
                        ?: false
                if (!isReShowChildComments) {
                    // The child list is reset to its top only on a normal close. When
                    // showUserDetail has stored the reopen flag, the position is kept so the
                    // reopened dialog resumes where it was. showUserDetail writes the same
                    // savedStateHandle key that the DisposableEffect above reads and then removes.
                    resetChildListState = true
                }
                commentVm.dispatch(CommentUiIntent.CloseChildCommentsDialog)
            },
        )
    }
    // The sort menu is local UI state. Dismissing it only clears showSortMenu, and each entry
    // dispatches ChangeSort.
    if (showSortMenu) {
        BottomMenuDialog(
            menus = mutableListOf<Menu>().apply {
                // The fourth Menu argument is true only for the entry that matches the current
                // sort, so exactly one of the three entries gets true.
                add(Menu("最早", null, null, commentVm.viewStates.sort == CommentSort.OLD, {
                    commentVm.dispatch(CommentUiIntent.ChangeSort(CommentSort.OLD))
                }))
                add(Menu("最新", null, null, commentVm.viewStates.sort == CommentSort.NEW, {
                    commentVm.dispatch(CommentUiIntent.ChangeSort(CommentSort.NEW))
                }))
                add(Menu("最热", null, null, commentVm.viewStates.sort == CommentSort.HOT, {
                    commentVm.dispatch(CommentUiIntent.ChangeSort(CommentSort.HOT))
                }))
            },
            cancelMaskEnable = true,
            isDark = false,
            onDismissRequest = { showSortMenu = false }
        )
    }
    // The action menu always has exactly two entries: copy, then delete for the user's own comment
    // or report for anyone else's, based on currentSelectCommentIsOwner.
    if (commentVm.viewStates.showBottomMenuDialog) {
        BottomMenuDialog(
            menus = mutableListOf<Menu>()
                .apply {
                    add(Menu("复制", null, null, false, {
                        commentVm.dispatch(CommentUiIntent.CopyContent)
                    }))
                    if (commentVm.viewStates.currentSelectCommentIsOwner) {
                        add(Menu("删除", null, null, false, {
                            commentVm.dispatch(CommentUiIntent.DeleteComment)
                        }))
                    } else {
                        add(Menu("举报", null, null, false, {
                            commentVm.dispatch(CommentUiIntent.ShowReportDialog)
                        }))
                    }
                },
            onDismissRequest = { commentVm.dispatch(CommentUiIntent.CloseBottomMenuDialog) }
        )
    }
    // The report dialog reads the user name and content of currentSelectComment, the comment
    // chosen through ShowBottomMenuDialog. The reason picked in the dialog is passed to
    // CommentUiIntent.Report.
    if (commentVm.viewStates.showReportDialog) {
        ReportDialog(
            nickname = commentVm.viewStates.currentSelectComment?.userName ?: "",
            content = commentVm.viewStates.currentSelectComment?.content ?: "",
            reportClick = {
                commentVm.dispatch(CommentUiIntent.Report(it))
            },
            onDismissRequest = { commentVm.dispatch(CommentUiIntent.CloseReportDialog) },
        )
    }
}
