/*
 * Renders one user's map comments as a paged list inside a pull-to-refresh layout, and routes each
 * tap to a detail, user-space or map route. The list comes from the view model's pager. Refreshing
 * is coordinated with the caller through the refresh and listNeedToRefresh flags, and resetRefresh
 * is called back once a load settles. Whether the list sits at its top is reported through
 * scrollToTop. The edit/delete menu and the delete confirmation are shown only while the view
 * model's viewStates flags are set, and every choice in them goes back to the view model as an
 * intent.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.baseui.ratingbar.RatingBar
import com.sh.baseui.text.ExpandableText
import com.sh.bridge.consts.MapType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.BottomMenuDialog
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.Menu
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.color474747
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.viewmodel.UserMapCommentIntent
import com.sh.mdmap.viewmodel.UserMapCommentViewModel
import kotlinx.coroutines.delay

/**
 * The view model is obtained through a Hilt assisted factory under a fixed key, with userId passed
 * to create. Because the key is fixed, every call to this page under the same owner gets the same
 * instance, whatever userId is passed later.
 */
@Composable
fun UserMapCommentPage(
    navHostController: NavHostController,
    userId: String,//用户id
    blackStatus: Boolean,
    listNeedToRefresh: Boolean,//是否需要刷新列表
    refresh: Boolean,//是否触发刷新，从上层转过来
    resetRefresh: () -> Unit = {},
    scrollToTop: (Boolean) -> Unit = {},//是否回到顶部
    vm: UserMapCommentViewModel = hiltViewModel<UserMapCommentViewModel, UserMapCommentViewModel.UserMapCommentViewModelFactory>(
        key = "UserMapCommentViewModel"
    ) { factory ->
        factory.create(userId)
    }
) {
    // Paging items are collected here, and every LoadMoreLayout row, empty check and refresh call
    // reads from this one object.
    val pageData = vm.pager.collectAsLazyPagingItems()
    val pullToRefreshState = rememberPullToRefreshState()
    // The refresh LoadState is read into a local so that it can serve as the key of the next
    // effect. The effect restarts only when the load state changes.
    val refreshState = pageData.loadState.refresh

    // The effect fires once a refresh has settled, either NotLoading or Error, but not while it is
    // Loading. If the state changes again within the 500 ms delay, the effect restarts and the
    // pending resetRefresh call is dropped.
    LaunchedEffect(refreshState) {
        if (pageData.loadState.refresh is LoadState.NotLoading || pageData.loadState.refresh is LoadState.Error) {
            delay(500)
            resetRefresh()
        }
    }
    // The caller sets refresh to true to ask for a reload. No reset happens here: resetRefresh is
    // called by the load-state effect above once the reload finishes.
    LaunchedEffect(refresh) {
        if (refresh) {
            pageData.refresh()
        }
    }
    // Unlike the refresh flag, this path calls resetRefresh right after starting the reload,
    // without waiting for it to finish. The 100 ms delay runs before the refresh starts.
    LaunchedEffect(listNeedToRefresh) {
        if (listNeedToRefresh) {
            delay(100)
            pageData.refresh()
            resetRefresh()
        }
    }
    val listState = rememberLazyListState()
    // The derivedStateOf is remembered so that it is created once. Readers of scrollOffsetState
    // are notified only when the offset value actually changes.
    val scrollOffsetState = remember {
        derivedStateOf {
            listState.firstVisibleItemScrollOffset
        }
    }

    // A pull gesture reloads the same paging items. The resulting load-state change then reaches
    // the resetRefresh effect like any other refresh.
    PullToRefreshLayout(
        modifier = Modifier.background(ZjmsPlatformTheme.colors.contentBackground),
        pullRefreshLayoutState = pullToRefreshState,
        onRefresh = {
            pageData.refresh()
        }
    ) {
        // This runs whenever this content recomposes. firstVisibleItemScrollOffset is the offset
        // inside the first visible item, so true is passed only when the first item is visible
        // and its top edge lines up with the viewport.
        scrollToTop(listState.firstVisibleItemIndex == 0 && scrollOffsetState.value == 0)
        // The same listState is passed in that the scrollToTop check reads. Without it, the index
        // and offset would describe a different list.
        LoadMoreLayout(
            lazyPagingItems = pageData,
            state = listState,
            empty = ({
                // The empty slot is shown when the paged list has no items. When blackStatus is
                // true, Empty gets a message saying the user is blocked and their posts can't be
                // seen.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (blackStatus) {
                        Empty(
                            msg = "你已拉黑该用户，无法查看动态"
                        )
                    } else {
                        Empty()
                    }
                }
            })
        ) { index, item ->
            val modifier = Modifier
                .fillMaxWidth()
                .background(ZjmsPlatformTheme.colors.largeCardBackground)
                .shSingleClickable {
                    // A null comment id is sent to the detail route as an empty string.
                    navHostController.navigate(
                        CreateRouteUtils.mapCommentDetail(
                            id = item.id ?: ""
                        )
                    )
                }
            // Each item is a full-width card. A tap anywhere on it that isn't caught by an inner
            // clickable opens the comment detail.
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpace(17.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    HorizontalSpace(17.dp)
                    //头像
                    AvatarBox(
                        radius = 26,
                        borderImg = item.userInfo?.coverImageBorder,
                        coverImage = FileUrlUtil.joinUrl(item.userInfo?.coverImage),
                        modifier = Modifier.shSingleClickable {
                            // The avatar and the nickname below both open the same user-space
                            // route, built from item.userId.
                            navHostController.navigate("/mine/UserSpace/${item.userId}")
                        }
                    )
                    HorizontalSpace(10.dp)
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            modifier = Modifier.shSingleClickable {
                                navHostController.navigate("/mine/UserSpace/${item.userId}")
                            },
                            text = item.userInfo?.nickname ?: "",
                            fontSize = 12.sp,
                            color = Color.White
                        )
                        VerticalSpace(4.dp)
                        // A null createTime is formatted as 0L.
                        Text(
                            text = DateTimeFormatUtils.formatFriendly(item.createTime ?: 0L),
                            fontSize = 10.sp,
                            color = colorA4A4A5
                        )
                    }
                    FullScreenHorizontalSpace()
                    Column(
                        modifier = Modifier
                            .padding(end = 15.dp)
                            .align(Alignment.CenterVertically),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        // The more icon appears only when the cached logged-in uid equals the
                        // userId this page was opened for. Otherwise a 4 dp spacer takes its
                        // place, matching the icon's 4 dp height, so the rating bar stays at the
                        // same vertical position in both cases.
                        if (CacheUserUtils.getCacheUser().uid == userId) {
                            ShIcon(
                                painterResource(com.sh.bridge.R.mipmap.icon_user_more2),
                                modifier = Modifier
                                    .width(18.dp)
                                    .height(4.dp)
                                    .shSingleClickable {
                                        // This comment is handed to the view model as
                                        // actionComment, so later menu intents such as EditComment
                                        // and DelComment carry no item of their own.
                                        vm.dispatch(
                                            UserMapCommentIntent.SetMySpaceMoreDialogStatus(
                                                actionComment = item
                                            )
                                        )
                                    }
                            )
                        } else {
                            VerticalSpace(4.dp)
                        }
                        VerticalSpace(10.dp)
                        //评分
                        RatingBar(
                            (item.score ?: 0) / 2f,
                            Modifier,
                            5,
                            emptyImage = painterResource(com.sh.mdmap.R.mipmap.game_icon_map_comment_star_small_empty),
                            fillImage = painterResource(com.sh.mdmap.R.mipmap.game_icon_map_comment_star_small),
                            itemSize = 7.dp,
                            itemSpace = 2.dp
                        )
                    }
                }
                VerticalSpace(12.dp)
                //文字内容
                var showFullText by remember { mutableStateOf(false) }
                // Newlines are replaced by spaces, so the five-line limit counts wrapped lines
                // only. When the last laid-out line is ellipsized, onTextLayout sets showFullText.
                // That triggers a recomposition in which the "...全文" suffix is drawn in the link
                // colour.
                ExpandableText(
                    modifier = Modifier
                        .padding(horizontal = 17.dp)
                        .fillMaxWidth(),
                    text = AnnotatedString(item.comment?.replace("\n", " ") ?: ""),
                    fontSize = 12.sp,
                    color = colorAEAEAE,
                    maxLines = 5,
                    onTextLayout = {
                        //超过行数
                        showFullText = it.isLineEllipsized(it.lineCount - 1)
                    },
                    ellipsisText = if (showFullText) "...全文" else "",
                    ellipsisColor = color56A3C0,
                )
                VerticalSpace(12.dp)
                Row(
                    modifier = Modifier
                        .padding(horizontal = 17.dp)
                        .fillMaxWidth()
                        .height(55.dp)
                        .border(1.dp, color474747, RoundedCornerShape(8.dp))
                        .shSingleClickable {
                            // The map box opens the map detail route using mapInfo.mapId.
                            navHostController.navigate("/map/MapDetail/${item.mapInfo?.mapId}")
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    HorizontalSpace(17.dp)
                    ShImage(
                        data = FileUrlUtil.joinUrl(item.mapInfo?.icon),
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(8.dp))
                    )
                    HorizontalSpace(14.dp)
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = item.mapInfo?.mapName ?: "",
                            fontSize = 14.sp,
                            color = Color.White
                        )
                        VerticalSpace(4.dp)
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            ShIcon(
                                painterResource(com.sh.mdmap.R.mipmap.game_ic_map_comment_star_small_empty)
                            )
                            HorizontalSpace(4.dp)
                            // If mapScore is null, the score number is left blank. A null mapType, or
                            // one matching no MapType entry, falls back to the text of
                            // MapType.OTHER.
                            Text(
                                text = "${item.mapInfo?.mapScore?.toFloat() ?: ""}分    ${MapType.entries.find { tag -> tag.type == item.mapInfo?.mapType }?.text ?: MapType.OTHER.text}",
                                fontSize = 10.sp,
                                color = colorAEAEAE
                            )
                        }
                    }
                }
                VerticalSpace(12.dp)
            }
            // An 8 dp gap is added after every item except the last, so the list does not end with
            // trailing space.
            if (index != pageData.itemCount - 1) {
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp))
            }
        }
    }
    // The bottom menu shows while viewStates.showMySpaceMoreDialog is true. Edit dispatches
    // EditComment, and Delete dispatches SetDelConfirmDialogStatus, the same intent used to close
    // the confirmation dialog. Dismissing the menu clears actionComment by dispatching
    // SetMySpaceMoreDialogStatus with null.
    if (vm.viewStates.showMySpaceMoreDialog) {
        val moreMenu = mutableListOf(
            Menu("编辑", onClick = {
                vm.dispatch(UserMapCommentIntent.EditComment)
            }),
            Menu("删除", onClick = {
                vm.dispatch(UserMapCommentIntent.SetDelConfirmDialogStatus)
            })
        )
        BottomMenuDialog(
            menus = moreMenu,
            onDismiss = {
                vm.dispatch(
                    UserMapCommentIntent.SetMySpaceMoreDialogStatus(
                        actionComment = null
                    )
                )
            }
        )
    }
    // The confirmation dialog shows while viewStates.showDelConfirmDialog is true. Only the
    // confirm button dispatches DelComment. Dismissing and cancelling both dispatch
    // SetDelConfirmDialogStatus, the same intent the Delete menu item sends to open it.
    if (vm.viewStates.showDelConfirmDialog) {
        CommonDialog(
            content = "删除后无法恢复，是否删除？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(UserMapCommentIntent.DelComment)
            },
            onDismiss = {
                vm.dispatch(UserMapCommentIntent.SetDelConfirmDialogStatus)
            },
            onCancel = {
                vm.dispatch(UserMapCommentIntent.SetDelConfirmDialogStatus)
            }
        )
    }

}
