/*
 * Lays out a user's space in a single column: a header row over a top background, the profile
 * block, the counts, optional shortcuts and a three-page tab pager. All server data comes from
 * vm.viewStates.userSpaceInfo, read again on each recomposition, with null fields falling back to
 * empty strings or zero. Follow, friend, black and menu actions go to UserSpaceViewModel as
 * intents, while the like and delete-friend dialogs are held in local state. The tab pages are
 * composables supplied by other modules through a Hilt entry point.
 */
package com.sh.mdmine.ui.page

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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.FriendRelationStatus
import com.sh.bridge.consts.FollowAction
import com.sh.bridge.consts.toFriendRelationStatus
import com.sh.bridge.ktx.formatBigNumber
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.ui.component.AvatarBox2
import com.sh.bridge.ui.component.FollowBtn
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.CommonShareDialog
import com.sh.bridge.ui.dialog.CommonShareDialogProperties
import com.sh.bridge.ui.dialog.ShareDialogStyle
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.GlobalApp
import com.sh.mdmine.R
import com.sh.mdmine.di.mine.ModuleComposeEntryPoint
import com.sh.mdmine.ui.component.FriendAddedButton
import com.sh.mdmine.ui.dialog.LikeAndCollectDialog
import com.sh.mdmine.viewmodel.UserSpaceUiIntent
import com.sh.mdmine.viewmodel.UserSpaceViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * 个人空间：the header (avatar, nickname, id, signature, IP place, counts), the follow and friend
 * buttons for another user's space or the shortcuts for one's own, and three tabs filled by the
 * map and community modules: works, articles, comments.
 */
@Composable
fun UserSpacePage(
    navHostController: NavHostController,
    vm: UserSpaceViewModel = hiltViewModel()
) {
    // Keyed on Unit: one open log per visit; the close log comes from UserSpaceCloseLogEffect.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("USER_SPACE_OPEN"))
        UserSpaceCloseLogEffect(vm)
    }
    // remember with no key runs the entry point lookup once per composition of this page instead
    // of on every recomposition.
    val entries = remember {
        EntryPointAccessors.fromApplication(GlobalApp.get(), ModuleComposeEntryPoint::class.java)
    }
    // info may be null, so every read of it below carries a fallback.
    val state = vm.viewStates
    val info = state.userSpaceInfo
    // The tabs list the user of this space: the route's id, or the cached user for one's own.
    val spaceUserId = vm.userId ?: CacheUserUtils.getCacheUser().uid ?: ""
    // Only an explicit true counts as blacked; null and false both read as not blacked.
    val blackStatus = info?.blockStatus == true
    // These two dialog flags live in remember, so they reset when the page leaves composition,
    // unlike the unfollow and menu dialogs, whose flags sit in the view model state.
    var showLikeDialog by remember { mutableStateOf(false) }
    var showDeleteFriendDialog by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ZjmsPlatformTheme.colors.pageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Drawn first inside the Box so the back and more icons are drawn above it.
            UserSpacePageSingletons.topBackground(this)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding(10.dp)
                    .padding(horizontal = 17.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(
                    painter = painterResource(com.sh.bridge.R.mipmap.icon_back),
                    contentDescription = "返回",
                    modifier = Modifier
                        .size(22.dp)
                        .shSingleClickable("USER_SPACE_BACK_CLICK") { navHostController.navigateUp() }
                )
                // Only another user's space has the share / black menu.
                if (!state.isSelf && !state.teenageMode) {
                    ShIcon(
                        painter = painterResource(R.mipmap.icon_user_more),
                        contentDescription = "更多",
                        modifier = Modifier
                            .size(22.dp)
                            .shSingleClickable { vm.dispatch(UserSpaceUiIntent.SetBottomMenuDialogStatus) }
                    )
                }
            }
        }
        // 用户信息
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AvatarBox2(
                size = 64,
                avatarFrame = info?.coverImageBorder,
                avatar = FileUrlUtil.joinUrl(info?.coverImage)
            )
            HorizontalSpace(12.dp)
            // weight(1f) gives the name column the width the avatar and the action buttons leave,
            // so a long nickname ellipsizes on one line instead of pushing the buttons out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = info?.nickname ?: "",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 18.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                VerticalSpace(4.dp)
                Text(text = "ID:${info?.accountId ?: ""}", color = colorAEAEAE, fontSize = 12.sp)
                // The IP row and its 4dp spacer appear only when addr is non-null and non-empty.
                if (!info?.addr.isNullOrEmpty()) {
                    VerticalSpace(4.dp)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        ShIcon(painter = painterResource(R.mipmap.mine_ic_user_location), modifier = Modifier.size(12.dp))
                        HorizontalSpace(3.dp)
                        Text(text = "IP属地：${info?.addr}", color = colorAEAEAE, fontSize = 12.sp)
                    }
                }
            }
            // followStatus falls back to 0 and friendStatus stays nullable; UserSpaceActions
            // decides which buttons those values give.
            UserSpaceActions(
                isSelf = state.isSelf,
                teenageMode = state.teenageMode,
                blackStatus = blackStatus,
                followStatus = info?.isFollowingAuthor ?: 0,
                friendStatus = info?.friendRelationStatus,
                onEdit = { navHostController.navigate("/mine/EditUserInfo") },
                onFollow = { vm.dispatch(UserSpaceUiIntent.Follow(showDialog = true)) },
                onApplyFriend = { vm.dispatch(UserSpaceUiIntent.ApplyFriend) },
                onFriendClick = { showDeleteFriendDialog = true }
            )
        }
        VerticalSpace(10.dp)
        // A null or empty signature shows the fixed placeholder line; any other signature shows up
        // to two lines with an ellipsis.
        Text(
            text = if (info?.signature.isNullOrEmpty()) "这个人很懒，什么都没留下" else info?.signature ?: "",
            modifier = Modifier.padding(horizontal = 17.dp),
            color = ZjmsPlatformTheme.colors.text2Color,
            fontSize = 13.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        VerticalSpace(12.dp)
        // 关注 / 粉丝 / 获赞与收藏
        Row(modifier = Modifier.padding(horizontal = 17.dp), verticalAlignment = Alignment.CenterVertically) {
            // When vm.userId is null the id query goes out empty, e.g. /mine/UserFocus?id=; unlike
            // the tabs, no cached-user fallback applies to these two routes.
            CountItem("关注", info?.starCount ?: 0) {
                navHostController.navigate("/mine/UserFocus?id=${vm.userId ?: ""}")
            }
            HorizontalSpace(24.dp)
            CountItem("粉丝", info?.fansCount ?: 0) {
                navHostController.navigate("/mine/FansList?id=${vm.userId ?: ""}")
            }
            HorizontalSpace(24.dp)
            // The third count is the sum of likes received and collections, e.g. 120 likes and 30
            // collections give 150 before formatBigNumber; the dialog it opens gets the two parts
            // separately.
            CountItem("获赞与收藏", (info?.beLikedCount ?: 0) + (info?.collectCount ?: 0)) {
                showLikeDialog = true
            }
        }
        // Own space only; another user's space skips both the 14dp gap and the shortcuts.
        if (state.isSelf) {
            VerticalSpace(14.dp)
            SelfShortcuts(navHostController)
        }
        VerticalSpace(12.dp)
        // Counts fall back to 0 so the tab titles never show null; the refresh flags come from
        // view model state, and the two callbacks dispatch the intents that reset them.
        UserSpaceTabs(
            navHostController = navHostController,
            userId = spaceUserId,
            workCount = info?.workCount ?: 0,
            articleCount = info?.articleCount ?: 0,
            blackStatus = blackStatus,
            needArticleRefresh = state.needArticleRefresh,
            needCommentRefresh = state.needCommentRefresh,
            entries = entries,
            onArticleRefreshed = { vm.dispatch(UserSpaceUiIntent.ResetArticleRefreshStatus) },
            onCommentRefreshed = { vm.dispatch(UserSpaceUiIntent.ResetCommentRefreshStatus) }
        )
    }

    if (showLikeDialog) {
        // Dismissing and tapping the liked entry both only hide the dialog by clearing the local
        // flag.
        LikeAndCollectDialog(
            offsetY = 0,
            likedCount = info?.beLikedCount ?: 0,
            collectedCount = info?.collectCount ?: 0,
            isMineSpace = state.isSelf,
            onDismissRequest = { showLikeDialog = false },
            onLikedClick = { showLikeDialog = false }
        )
    }
    // The follow button dispatches Follow with showDialog = true; this confirm closes the dialog
    // and then dispatches Follow with showDialog = false, the only path on this page that sends
    // false.
    if (state.showUnfollowDialog) {
        CommonDialog(
            content = "确定不再关注该用户？",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                vm.dispatch(UserSpaceUiIntent.CloseUnfollowDialog)
                vm.dispatch(UserSpaceUiIntent.Follow(showDialog = false))
            },
            onCancel = { vm.dispatch(UserSpaceUiIntent.CloseUnfollowDialog) },
            onDismiss = { vm.dispatch(UserSpaceUiIntent.CloseUnfollowDialog) }
        )
    }
    // The local flag is cleared before DeleteFriend is dispatched, so the dialog is gone on the
    // next recomposition whatever the request returns.
    if (showDeleteFriendDialog) {
        CommonDialog(
            content = "确定删除该好友？",
            confirmText = "删除",
            cancelText = "取消",
            onConfirm = {
                showDeleteFriendDialog = false
                vm.dispatch(UserSpaceUiIntent.DeleteFriend)
            },
            onCancel = { showDeleteFriendDialog = false },
            onDismiss = { showDeleteFriendDialog = false }
        )
    }
    // onDismiss sends the same SetBottomMenuDialogStatus intent the more icon sends, so one intent
    // serves for opening and for closing the menu. onBlack chooses by the current blackStatus: a
    // blacked user gets CancelBlackUser, any other user BlackUser.
    if (state.showBottomMenuDialog) {
        CommonShareDialog(
            properties = CommonShareDialogProperties(
                ShareDialogStyle.ShareAndBlack(
                    isBlack = blackStatus,
                    relationStatus = info?.friendRelationStatus.toFriendRelationStatus()
                )
            ),
            info = ShareInfo(
                title = info?.nickname ?: "",
                summary = info?.signature ?: "",
                url = info?.shareUrl ?: "",
                image = FileUrlUtil.joinUrl(info?.coverImage)
            ),
            onDismiss = { vm.dispatch(UserSpaceUiIntent.SetBottomMenuDialogStatus) },
            onBlack = {
                vm.dispatch(if (blackStatus) UserSpaceUiIntent.CancelBlackUser else UserSpaceUiIntent.BlackUser)
            }
        )
    }
}

/**
 * Own space: 编辑资料. Another user's space: follow button and friend button, both hidden while the
 * user is blacked or teen mode is on.
 */
@Composable
private fun UserSpaceActions(
    isSelf: Boolean,
    teenageMode: Boolean,
    blackStatus: Boolean,
    followStatus: Int,
    friendStatus: String?,
    onEdit: () -> Unit,
    onFollow: () -> Unit,
    onApplyFriend: () -> Unit,
    onFriendClick: () -> Unit,
) {
    // Own space gets only the edit button and returns before any follow or friend logic.
    if (isSelf) {
        HorizontalButton(
            text = "编辑资料",
            modifier = Modifier.size(80.dp, 26.dp),
            bgStartColor = commonBtnStart,
            bgEndColor = commonBtnEnd,
            textSize = 12.sp,
            corner = 13.dp,
            logClick = "USER_SPACE_EDIT_CLICK",
            onClick = onEdit
        )
        return
    }
    // Returns with nothing drawn, so the right side stays empty in teen mode or for a blacked
    // user.
    if (teenageMode || blackStatus) return
    Column(horizontalAlignment = Alignment.End) {
        // The FollowAction argument is ignored; every action from the button goes to onFollow.
        FollowBtn(followStatus = followStatus, followAction = { _: FollowAction -> onFollow() })
        VerticalSpace(6.dp)
        // The raw string is mapped first and the inner check then uses the raw value, e.g. a null
        // friendStatus shows 加好友.
        when (friendStatus.toFriendRelationStatus()) {
            FriendRelationStatus.NONE -> if (friendStatus == null || friendStatus == FriendRelationStatus.NONE.status) {
                HorizontalButton(
                    text = "加好友",
                    modifier = Modifier.size(70.dp, 24.dp),
                    bgStartColor = commonBtnStart,
                    bgEndColor = commonBtnEnd,
                    textSize = 12.sp,
                    corner = 12.dp,
                    onClick = onApplyFriend
                )
            } else {
                // Any status other than none or applied is an accepted friend.
                FriendAddedButton(modifier = Modifier.size(70.dp, 24.dp), onClick = onFriendClick)
            }

            // The applied button is drawn greyed but still calls onApplyFriend on tap.
            FriendRelationStatus.APPLIED -> HorizontalButton(
                text = "已申请",
                modifier = Modifier.size(70.dp, 24.dp),
                bgStartColor = Color(0x805E5E5E),
                bgEndColor = Color(0x805E5E5E),
                textColor = colorAEAEAE,
                textSize = 12.sp,
                corner = 12.dp,
                onClick = onApplyFriend
            )
        }
    }
}

/**
 * Count and label form one clickable Row, so a tap on either runs onClick.
 */
@Composable
private fun CountItem(title: String, count: Long, onClick: () -> Unit) {
    Row(
        modifier = Modifier.shSingleClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = count.formatBigNumber(), color = ZjmsPlatformTheme.colors.text1Color, fontSize = 16.sp)
        HorizontalSpace(4.dp)
        Text(text = title, color = colorAEAEAE, fontSize = 12.sp)
    }
}

/** Own space only: 收藏, 草稿, 消息, 记录. */
@Composable
private fun SelfShortcuts(navHostController: NavHostController) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // 收藏 and 记录 open the same action-record route and differ only in the index query, 1 and 0.
        ShortcutItem(R.mipmap.mine_ic_user_space_collect, "收藏") {
            navHostController.navigate("/community/CommunityActionRecord?index=1")
        }
        ShortcutItem(R.mipmap.mine_ic_user_space_draft, "草稿") {
            navHostController.navigate("/community/ArticleDrafts")
        }
        ShortcutItem(R.mipmap.mine_ic_user_space_message, "消息") {
            navHostController.navigate("/mine/MessageCenter")
        }
        ShortcutItem(R.mipmap.mine_ic_user_space_record, "记录") {
            navHostController.navigate("/community/CommunityActionRecord?index=0")
        }
    }
}

@Composable
private fun ShortcutItem(icon: Int, title: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.shSingleClickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ShIcon(painter = painterResource(icon), modifier = Modifier.size(24.dp))
        VerticalSpace(4.dp)
        Text(text = title, color = ZjmsPlatformTheme.colors.text1Color, fontSize = 12.sp)
    }
}

/**
 * 作品 / 动态 / 评论. The lists come from the map and community modules through their entries, with
 * the refresh flags the view model raises after a black / unblack.
 */
@Composable
private fun UserSpaceTabs(
    navHostController: NavHostController,
    userId: String,
    workCount: Int,
    articleCount: Long,
    blackStatus: Boolean,
    needArticleRefresh: Boolean,
    needCommentRefresh: Boolean,
    entries: ModuleComposeEntryPoint,
    onArticleRefreshed: () -> Unit,
    onCommentRefreshed: () -> Unit,
) {
    // Titles embed the counts, e.g. workCount 3 and articleCount 12 give 作品 3, 动态 12 and 评论. The
    // pager's page count reads tabs.size, so adding a title adds a page, which also needs a branch
    // in the when below.
    val tabs = listOf("作品 $workCount", "动态 $articleCount", "评论")
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val scope = rememberCoroutineScope()
    Row(modifier = Modifier.padding(horizontal = 17.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        // A tap launches animateUserSpaceToPage in the remembered scope; the highlight follows
        // pagerState.currentPage, so swiping moves it too.
        tabs.forEachIndexed { index, title ->
            Column(
                modifier = Modifier.shSingleClickable { scope.launch { animateUserSpaceToPage(pagerState, index) } },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = if (pagerState.currentPage == index) Color.White else colorAEAEAE,
                    fontSize = 15.sp
                )
                VerticalSpace(4.dp)
                // The selected tab shows the indicator; every other tab gets a 3dp spacer in its
                // place.
                if (pagerState.currentPage == index) {
                    UserSpacePageSingletons.selectedTabIndicator()
                } else {
                    VerticalSpace(3.dp)
                }
            }
        }
    }
    VerticalSpace(8.dp)
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Page 0 lists works, 1 articles and 2 comments. Only the article and comment pages
            // get blackStatus and a refresh flag, each with a callback that dispatches the
            // matching reset intent.
            when (page) {
                // Map arguments are positional, in the order MapEntryImpl reads them.
                0 -> entries.mapEntry().GetUserMapList(navHostController, userId, false, {}, {})
                1 -> entries.communityEntry().GetArticleList(
                    navController = navHostController,
                    articleType = null,
                    communityId = null,
                    userId = userId,
                    sort = null,
                    listNeedToRefresh = needArticleRefresh,
                    blackStatus = blackStatus,
                    refresh = false,
                    resetRefresh = onArticleRefreshed,
                    scrollToTop = {}
                )
                2 -> entries.mapEntry().GetCommentList(
                    navHostController, userId, needCommentRefresh, blackStatus, false, onCommentRefreshed, {}
                )
            }
        }
    }
}
