/*
 * Builds the map detail screen: a top bar with a back button, the map cover, a tab strip, an
 * optional downloads badge with a popup list and a share button, above a horizontal pager that
 * shows one page per tab. Data is read from MapDetailViewModel.viewStates and user actions go back
 * as intents through dispatch. Room creation and quick join go to a separate CreateRoomViewModel,
 * whose own state drives the no-room dialog. The tab strip and the pager share one pagerState, and
 * the pager turns each page position into a tab through the same tabs list. Dialogs are composed
 * after the main Box, each shown while its flag is set and closed by a hide intent or by resetting
 * local state.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.R
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.ktx.formatProgress
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.ktx.toPx
import com.sh.bridge.manager.MapChatRoomManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.share.SharePlatform
import com.sh.bridge.ui.component.BaseBack
import com.sh.bridge.ui.component.DownloadAnimIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.TeenageModeRestrictedContent
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.CommonShareCallback
import com.sh.bridge.ui.dialog.CommonShareDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color707070
import com.sh.bridge.ui.theme.colorFF3000
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.game.bean.MapCommentBean
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.download.DownloadStatus
import com.sh.mdmap.di.ModuleComposeEntryPoint
import com.sh.mdmap.ui.dialog.MapSignDialog
import com.sh.mdmap.ui.dialog.MapSignSuccessDialog
import com.sh.mdmap.ui.dialog.UseMapEXPBookDialog
import com.sh.mdmap.viewmodel.MapDetailIntent
import com.sh.mdmap.viewmodel.MapDetailViewModel
import com.sh.mwgame.ui.page.RoomListPage
import com.sh.mwgame.viewmodel.CreateRoomUiIntent
import com.sh.mwgame.viewmodel.CreateRoomViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * index is the requested starting tab, compared against MapDetailIndex index values. Both view
 * models come from hiltViewModel by default, so they are shared with anything else on the same
 * navigation entry that asks for them.
 */
@Composable
fun MapDetailPage(
    navHostController: NavHostController,
    vm: MapDetailViewModel = hiltViewModel(),
    createRoomVm: CreateRoomViewModel = hiltViewModel(),
    index: Int,
) {
    // May be null, which is why every use goes through ?.; it is paired with the focus manager so
    // a tab switch or share tap also drops focus from any text field on the pages.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, so the body runs once when the page enters composition and not on
    // recomposition. The order is: start loading, log the open, then leave the map's chat room.
    DisposableEffect(Unit) {
        // Dispatched first so data loading starts before the open event is logged.
        vm.dispatch(InitDataIntent())
        //上报日志
        vm.dispatch(
            ReportLogIntent(
                "MAP_DETAIL_OPEN", mutableMapOf(
                    "mapId" to vm.mapId
                )
            )
        )
        // Leaves the chat room tied to this map id each time the page opens. A null mapId is
        // passed on as an empty string rather than skipping the call.
        MapChatRoomManager.exitChatRoom(vm.mapId ?: "")
        // Nothing is undone when the page leaves composition; the effect is used only for its
        // run-once body.
        onDispose { }
    }
    // Null until the detail has loaded, so isTestMap reads as not true and the five-tab list is
    // used until the map arrives.
    val mapDetail = vm.viewStates.map
    //选项卡
    val tabs = if (mapDetail?.isTestMap == true) {
        // Test maps get four tabs with RANKING left out. Both lists keep GAME, COMMENT, ROOM and
        // COMMUNITY in the same order, so only the fifth position differs between them.
        listOf(
            MapDetailTab(CommonConfig.GAME_TEXT, MapDetailIndex.GAME),
            MapDetailTab("评论", MapDetailIndex.COMMENT),
            MapDetailTab("房间", MapDetailIndex.ROOM),
            MapDetailTab("圈子", MapDetailIndex.COMMUNITY),
        )
    } else {
        // Non-test maps, including the case where mapDetail is still null, add RANKING as the
        // fifth and last tab.
        listOf(
            MapDetailTab(CommonConfig.GAME_TEXT, MapDetailIndex.GAME),
            MapDetailTab("评论", MapDetailIndex.COMMENT),
            MapDetailTab("房间", MapDetailIndex.ROOM),
            MapDetailTab("圈子", MapDetailIndex.COMMUNITY),
            MapDetailTab("排行", MapDetailIndex.RANKING),
        )
    }
    //滑动页面
    val scope = rememberCoroutineScope()
    // initialPage is only used when the state is first created. Later changes to isTestMap or
    // index do not move the pager. pageCount is a lambda, so the pager asks for the size of the
    // current tabs list.
    val pagerState = rememberPagerState(
        initialPage = if (vm.viewStates.map?.isTestMap == true && index > MapDetailIndex.RANKING.index) {
            // For a test map, a requested index greater than RANKING's index is moved down by one,
            // because the four-tab list has one slot fewer than the five-tab list.
            index - 1
        } else {
            index
        },
        pageCount = {
            tabs.size
        },
    )
    // Local UI state rather than view model state. It is set by the GAME and ROOM pages through
    // onRealNameAuth and cleared by every exit from the real-name dialog. Since it uses remember,
    // it does not survive the activity being recreated.
    var showRealName by remember {
        mutableStateOf(false)
    }
    // Holds only the page body; the dialogs are composed after this Box so they draw over the
    // whole page.
    Box(
        Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Paints the page background and keeps content clear of the navigation bar. The top Row
        // and the pager Column are stacked inside it.
        Column(
            Modifier
                .fillMaxSize()
                .background(ZjmsPlatformTheme.colors.pageBackground)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // zIndex 2f makes this bar draw above its sibling pager column, so page content
            // scrolled under it cannot paint over the tabs.
            Row(
                Modifier
                    .statusBarsPadding(4.dp)
                    .zIndex(2f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // actionCode names the event logged when back is pressed.
                BaseBack(
                    controller = navHostController,
                    padding = PaddingValues(start = 14.dp, end = 6.dp),
                    actionCode = "MAP_DETAIL_BACK_CLICK",
                )

                // A missing cover is passed as an empty string instead of null.
                ShImage(
                    model = vm.viewStates.mapCover ?: "",
                    modifier = Modifier
                        .size(25.dp)
                        .clip(
                            RoundedCornerShape(7.dp)
                        )
                )
                HorizontalSpace(6.dp)
                // weight(1f) gives the tab strip whatever width the cover, the downloads badge and
                // the share button leave. The indicator is an empty lambda, so selection is shown
                // only by the color49A972 title.
                TabBar(
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 5.dp),
                    tabs = tabs,
                    tabTitle = { it.title },
                    pagerState = pagerState,
                    tabPadding = 6.dp,
                    selectedColor = color49A972,
                    unselectedColor = Color.White,
                    selectedFontWeight = FontWeight.Medium,
                    unselectedFontWeight = FontWeight.Medium,
                    selectedFontSize = 16.sp,
                    unselectedFontSize = 16.sp,
                    indicatorHeight = 5.dp,
                    indicator = { },
                    onTabClick = {
                        softwareKeyboardController?.hide()
                        focusManager.clearFocus(true)
                        vm.dispatch(
                            ReportLogIntent(
                                when (it) {
                                    // The clicked value is matched against each MapDetailIndex's
                                    // index to pick a log code. A value that matches none is still
                                    // logged, with an empty code.
                                    MapDetailIndex.GAME.index -> "MAP_DETAIL_TAB_DETAIL_CLICK"
                                    MapDetailIndex.ROOM.index -> "MAP_DETAIL_TAB_ROOM_CLICK"
                                    MapDetailIndex.COMMENT.index -> "MAP_DETAIL_TAB_COMMENT_CLICK"
                                    MapDetailIndex.COMMUNITY.index -> "MAP_DETAIL_TAB_COMMUNITY_CLICK"
                                    MapDetailIndex.RANKING.index -> "MAP_DETAIL_TAB_RANK_CLICK"
                                    else -> ""
                                }
                            )
                        )
                        scope.launch {
                            // animateScrollToPage is a suspend call, so it runs in the
                            // composition's scope and is cancelled if the page leaves composition
                            // mid-animation.
                            pagerState.animateScrollToPage(it)
                        }
                    })
                // The badge and popup exist only while downloadingCount is above zero. When it
                // drops to zero, the else branch resets the popup flag.
                if (vm.viewStates.downloadingCount > 0) {
                    Box(modifier = Modifier
                        .shSingleClickable {
                            // Only raises the showDownloadingList flag; the popup below is drawn
                            // when the view model reflects it back.
                            vm.dispatch(MapDetailIntent.ShowDownloadingList)
                        }
                        .padding(start = 14.dp, top = 13.dp, end = 12.dp, bottom = 13.dp),
                        contentAlignment = Alignment.TopEnd) {
                        // hasDownloading is separate from downloadingCount, so the icon's
                        // animation can stop while the badge still shows a count.
                        DownloadAnimIcon(
                            hasDownloading = vm.viewStates.hasDownloading,
                            modifier = Modifier.size(19.dp),
                            animIconSize = DpSize(19.dp, 25.dp)
                        )
                        // The red badge sits 4dp right of and 4dp above the icon's top-end corner.
                        // defaultMinSize keeps one digit as a 9dp circle, while longer counts
                        // widen it, with 2dp side padding, into a pill.
                        Box(
                            modifier = Modifier
                                .offset(4.dp, -(4.dp))
                                .clip(CircleShape)
                                .height(9.dp)
                                .defaultMinSize(minWidth = 9.dp)
                                .background(colorFF3000)
                                .padding(horizontal = 2.dp), contentAlignment = Alignment.Center
                        ) {
                            // Shows the raw count with no cap, so large counts only widen the
                            // badge.
                            Text(
                                text = vm.viewStates.downloadingCount.toString(),
                                color = Color.White,
                                fontSize = 7.sp,
                                lineHeight = 7.sp
                            )
                        }
                    }
                    // Only reachable while downloadingCount is above zero, so the popup can never
                    // be open with the badge hidden.
                    if (vm.viewStates.showDownloadingList) {
                        // offsetY is converted to pixels here and drops the popup 40dp below its
                        // anchor. Dismissing it dispatches HideDownloadingList so the view model
                        // flag stays in step.
                        PopupMenu(
                            offsetY = 40.dp.toPx(),
                            onDismiss = {
                                vm.dispatch(MapDetailIntent.HideDownloadingList)
                            },
                        ) {
                            // Modifier order matters: the outer 17dp padding comes before the
                            // clip, so the rounded card is inset. The click is applied to the
                            // whole card, so tapping any row opens the full download list.
                            // Scrolling sits inside the 290dp height cap, and the 33dp/16dp
                            // padding is applied inside the scrolled content.
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 17.dp)
                                    .fillMaxWidth()
                                    .heightIn(max = 290.dp)
                                    .clip(
                                        shape = RoundedCornerShape(
                                            13.dp
                                        )
                                    )
                                    .background(ZjmsPlatformTheme.colors.dialogBackgroundColor)
                                    .shSingleClickable {
                                        // Goes to the full download list page. The popup flag is
                                        // not cleared here, so the popup closes only through
                                        // onDismiss or when the downloading count reaches zero.
                                        navHostController.navigate(CreateRouteUtils.downloadList())
                                    }
                                    .verticalScroll(rememberScrollState())
                                    .padding(horizontal = 33.dp, vertical = 16.dp)
                            ) {
                                // One row per entry in downloadingList, in list order. An empty
                                // list leaves an empty card.
                                vm.viewStates.downloadingList.forEach {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The icon path is joined into a full URL through
                                        // FileUrlUtil before loading.
                                        ShImage(
                                            model = FileUrlUtil.joinUrl(it.icon),
                                            modifier = Modifier
                                                .size(32.dp)
                                                .clip(
                                                    RoundedCornerShape(7.dp)
                                                )
                                        )
                                        HorizontalSpace(8.dp)
                                        Column {
                                            // A null name is shown as an empty line rather than
                                            // being skipped.
                                            Text(
                                                it.name ?: "",
                                                color = ZjmsPlatformTheme.colors.textPrimary,
                                                fontSize = 14.sp
                                            )
                                            VerticalSpace(5.dp)
                                            Row(verticalAlignment = Alignment.CenterVertically) {
                                                // Decompressing downloads show a fixed
                                                // finished-and-unpacking message with no sizes,
                                                // progress or download icon.
                                                if (it.status == DownloadStatus.DECOMPRESS) {
                                                    Text(
                                                        text = "${CommonConfig.GAME_TEXT}${CommonConfig.LOAD_TEXT}完成，正在解压中...",
                                                        color = color707070,
                                                        fontSize = 10.sp
                                                    )
                                                } else {
                                                    // Built from a status word, an action word,
                                                    // GAME_TEXT, current and total size, and progress.
                                                    // For example, a PAUSE status with isUpdate true
                                                    // reads "暂停更新", then GAME_TEXT, the two formatted
                                                    // sizes separated by a slash, and the formatted
                                                    // progress followed by %. Any status other than
                                                    // PAUSE or WAIT uses "正在", and a null totalSize is
                                                    // formatted as 0.
                                                    Text(
                                                        text = "${
                                                            when (it.status) {
                                                                DownloadStatus.PAUSE -> "暂停"
                                                                DownloadStatus.WAIT -> "等待"
                                                                else -> "正在"
                                                            }
                                                        }${if (it.isUpdate == true) "更新" else CommonConfig.LOAD_TEXT}${CommonConfig.GAME_TEXT} ${
                                                            FormatUtils.formatFileSize(
                                                                it.getCurrentDownloadSize()
                                                            )
                                                        }/${
                                                            FormatUtils.formatFileSize(
                                                                it.totalSize ?: 0L
                                                            )
                                                        }   ${
                                                            it.progress?.formatProgress()
                                                        }%",
                                                        color = color707070,
                                                        fontSize = 10.sp
                                                    )
                                                    HorizontalSpace(12.dp)
                                                    // The small download icon appears only in the
                                                    // non-decompressing branch.
                                                    ShIcon(
                                                        painter = painterResource(R.mipmap.icon_download_small),
                                                        modifier = Modifier.size(8.dp)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    // Divider spacing is added only for items that are not equal
                                    // to the last element, so nothing trails the final row. The
                                    // comparison is by equality, not by position.
                                    if (it != vm.viewStates.downloadingList.last()) {
                                        VerticalSpace(12.dp)
                                        HorizontalDivider(
                                            thickness = 1.dp,
                                            color = ZjmsPlatformTheme.colors.line2
                                        )
                                        VerticalSpace(12.dp)
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // Runs during composition whenever no downloads remain, clearing the popup
                    // flag. This way a list left open does not reappear by itself when a new
                    // download starts.
                    vm.dispatch(MapDetailIntent.HideDownloadingList)
                }
                // Share/more button. Its 13dp vertical padding gives a larger touch area than the
                // 4dp by 19dp icon.
                Box(
                    modifier = Modifier
                        .shSingleClickable {
                            softwareKeyboardController?.hide()
                            focusManager.clearFocus(true)
                            // The share dialog is shown from the shareDialog flag further down,
                            // once the view model sets it.
                            vm.dispatch(MapDetailIntent.ShowShareDialog)
                        }
                        .padding(start = 12.dp, top = 13.dp, end = 24.dp, bottom = 13.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Uses this module's R for the icon, while the download icon above uses the
                    // bridge module's R.
                    ShIcon(
                        painter = painterResource(com.sh.mdmap.R.mipmap.game_icon_map_detail_more),
                        modifier = Modifier.size(4.dp, 19.dp)
                    )
                }
            }
            // clipToBounds keeps pager pages from drawing outside this column, such as up into the
            // top bar while swiping. The 8dp top padding spaces the pager below the tabs.
            Column(
                Modifier
                    .clipToBounds()
                    .padding(top = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Pages are composed lazily by the pager, so each page's content is built only
                // when it is visible or near the current page.
                HorizontalPager(
                    state = pagerState, modifier = Modifier
                        .fillMaxSize()
                ) {
                    // Page positions are turned into tabs through the same tabs list the TabBar
                    // uses. With the four-tab list, no page ever reaches the RANKING branch.
                    when (tabs[it].value) {
                        MapDetailIndex.GAME -> {
                            // The game info page gets the whole map state plus callbacks that turn
                            // its buttons into intents. The third argument is true only when at
                            // least one experience book is available. onRefresh and
                            // onMapOffCallback both re-fetch the detail.
                            MapBasicInfoPage(
                                banners = vm.viewStates.banners,
                                vm.viewStates.map,
                                vm.viewStates.expBooks.isNotEmpty(),
                                vm.viewStates.groupOnlineMemberCount,
                                downloadMapInfo = vm.viewStates.downloadMapInfo,
                                loginStatus = vm.viewStates.loginStatus,
                                downloadStatus = vm.viewStates.downloadStatus,
                                serviceTime = vm.viewStates.serviceTime ?: 0,
                                diamonds = vm.viewStates.diamonds ?: emptyList(),
                                navHostController = navHostController,
                                refreshing = vm.viewStates.refreshing,
                                onSign = { vm.dispatch(MapDetailIntent.ShowSignDialog) },
                                onRefresh = {
                                    vm.dispatch(MapDetailIntent.GetDetail)
                                },
                                onLike = {
                                    vm.dispatch(MapDetailIntent.RecommendMap)
                                },
                                onFollow = {
                                    vm.dispatch(MapDetailIntent.CollectMap)
                                },
                                onCreateRoom = {
                                    createRoomVm.dispatch(
                                        CreateRoomUiIntent.CreateRoom(
                                            vm.viewStates.map?.id ?: ""
                                        )
                                    )
                                },
                                onQuickJoin = {
                                    createRoomVm.dispatch(
                                        CreateRoomUiIntent.QuickJoin(
                                            vm.viewStates.map?.id ?: ""
                                        )
                                    )
                                },
                                onAuthorClick = {
                                    navHostController.navigate(
                                        CreateRouteUtils.authorMapList(
                                            vm.viewStates.map?.authorId ?: ""
                                        )
                                    )
                                },
                                onReservation = {
                                    vm.dispatch(MapDetailIntent.Reservation)
                                },
                                onApplyTest = {
                                    vm.dispatch(MapDetailIntent.ApplyTest)
                                },
                                goCommentTab = {
                                    scope.launch {
                                        // This uses COMMENT's enum index as a page number. It only
                                        // lands on the comment list while COMMENT's position in tabs
                                        // equals its index, which holds for both tab lists as
                                        // written.
                                        pagerState.animateScrollToPage(MapDetailIndex.COMMENT.index)
                                    }
                                },
                                onRealNameAuth = {
                                    showRealName = true
                                },
                                onDownloadStart = {
                                    vm.dispatch(MapDetailIntent.StartDownload(true))
                                },
                                onMapOffCallback = {
                                    vm.dispatch(MapDetailIntent.GetDetail)
                                },
                                onLevelExpAdd = { vm.dispatch(MapDetailIntent.ShowExpBooks) }
                            )
                        }

                        // The second argument is passed as false. A map with no mapComment gets an
                        // empty MapCommentBean instead of null.
                        MapDetailIndex.COMMENT -> {
                            MapCommentPage(
                                navHostController,
                                false,
                                mapName = vm.viewStates.map?.name ?: "",
                                mapIcon = vm.viewStates.map?.icon ?: "",
                                mapId = vm.mapId ?: "",
                                serviceTime = vm.viewStates.serviceTime ?: 0,
                                mapComment = vm.viewStates.map?.mapComment
                                    ?: MapCommentBean()
                            )
                        }

                        // The room list page from the game module gets the same download, room and
                        // real-name callbacks as the game info page, so both pages trigger the
                        // same intents and dialogs.
                        MapDetailIndex.ROOM -> {
                            RoomListPage(
                                navHostController,
                                vm.viewStates.map,
                                downloadMapInfo = vm.viewStates.downloadMapInfo,
                                loginStatus = vm.viewStates.loginStatus,
                                downloadStatus = vm.viewStates.downloadStatus,
                                onDownloadStart = {
                                    vm.dispatch(MapDetailIntent.StartDownload(true))
                                },
                                onCreateRoom = {
                                    createRoomVm.dispatch(
                                        CreateRoomUiIntent.CreateRoom(
                                            vm.viewStates.map?.id ?: ""
                                        )
                                    )
                                },
                                onQuickJoin = {
                                    createRoomVm.dispatch(
                                        CreateRoomUiIntent.QuickJoin(
                                            vm.viewStates.map?.id ?: ""
                                        )
                                    )
                                },
                                onRealNameAuth = {
                                    showRealName = true
                                },
                                onApplyTest = {
                                    vm.dispatch(MapDetailIntent.ApplyTest)
                                },
                                onMapOffCallback = {
                                    vm.dispatch(MapDetailIntent.GetDetail)
                                }
                            )
                        }

                        // The ranking page only gets the map id, with an empty string when it is
                        // null.
                        MapDetailIndex.RANKING -> {
                            MapUserRankPage(navHostController, vm.mapId ?: "")
                        }

                        MapDetailIndex.COMMUNITY -> {
                            // In teenage mode the community content is replaced by the restricted
                            // placeholder.
                            if (vm.viewStates.isTeenageMode) {
                                TeenageModeRestrictedContent(
                                    navHostController,
                                )
                            } else {
                                // The community page lives behind a Hilt entry point reached
                                // through the application context. It is fetched on each
                                // composition of this page and given the map's communityId, or an
                                // empty string when it is absent.
                                EntryPointAccessors.fromApplication(
                                    LocalContext.current,
                                    ModuleComposeEntryPoint::class.java
                                ).communityEntry().GetMapCommunity(
                                    navHostController,
                                    vm.viewStates.map?.communityId ?: ""
                                )
                            }
                        }
                    }
                }
            }

        }
    }
    // Shown while the view model's shareDialog flag is set. Dismissal dispatches HideShareDialog
    // so the flag clears.
    if (vm.viewStates.shareDialog) {
        CommonShareDialog(
            info = vm.viewStates.shareInfo,
            callback = object : CommonShareCallback {
                // The default onSuccess still runs first. ShareSuccess is dispatched only for
                // logged-in users, so guests can share without the success being reported.
                override fun onSuccess(sharePlatForm: SharePlatform) {
                    super.onSuccess(sharePlatForm)
                    if (vm.viewStates.loginStatus) {
                        vm.dispatch(MapDetailIntent.ShareSuccess)
                    }
                }
            },
            onDismiss = {
                vm.dispatch(MapDetailIntent.HideShareDialog)
            }
        )
    }
    // The arguments are the map score, the Sign action, the sign list (or an empty list when null)
    // and the hide action.
    if (vm.viewStates.signDialog) {
        MapSignDialog(
            vm.viewStates.mapScore,
            { vm.dispatch(MapDetailIntent.Sign) },
            vm.viewStates.signInfoList ?: emptyList(),
            { vm.dispatch(MapDetailIntent.HideSignDialog) }
        )
    }
    // Shows signSuccessReward. Its single closing callback dispatches HideSignSuccessDialog.
    if (vm.viewStates.signSuccessDialog) {
        MapSignSuccessDialog(
            vm.viewStates.signSuccessReward
        ) { vm.dispatch(MapDetailIntent.HideSignSuccessDialog) }
    }
    // Every exit path clears showRealName. Confirm also navigates to real-name verification first.
    if (showRealName) {
        CommonDialog(
            content = "需进行实名认证才可进入房间",
            confirmText = "实名认证",
            cancelText = "取消",
            onConfirm = {
                navHostController.navigate(CreateRouteUtils.realNameVerify())
                showRealName = false
            },
            onCancel = {
                showRealName = false
            },
            onDismiss = {
                showRealName = false
            }
        )
    }
    // Driven by CreateRoomViewModel's state, not MapDetailViewModel's. Confirm creates a room with
    // vm.mapId, where the other create-room calls use map?.id, and then closes the dialog. Cancel
    // and dismiss only close it.
    if (createRoomVm.viewStates.showNoRoomDialog) {
        CommonDialog(
            content = "当前无合适房间，您可自己创建一个",
            confirmText = "创建",
            cancelText = "取消",
            onConfirm = {
                createRoomVm.dispatch(CreateRoomUiIntent.CreateRoom(vm.mapId ?: ""))
                createRoomVm.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
            },
            onCancel = {
                createRoomVm.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
            },
            onDismiss = {
                createRoomVm.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
            }
        )
    }
    // Shown while showExpBookSelectDialog is set. It is placed last, so the early return below
    // skips nothing else in this composable.
    if (vm.viewStates.showExpBookSelectDialog) {
        if (vm.viewStates.expBooks.isEmpty()) {
            // With no books the dialog is not drawn at all. The flag is left as it is.
            return
        }
        // remember is keyed on expBooks, so the dialog keeps the same mutable copy across
        // recompositions until the book list changes. A null expToTop becomes 0, and the last two
        // callbacks both dispatch HideExpBookSelectDialog.
        UseMapEXPBookDialog(
            remember(vm.viewStates.expBooks) { vm.viewStates.expBooks.toMutableList() },
            vm.viewStates.map?.expToTop ?: 0,
            { vm.dispatch(MapDetailIntent.UseExpBook(it)) },
            { vm.dispatch(MapDetailIntent.HideExpBookSelectDialog) },
            { vm.dispatch(MapDetailIntent.HideExpBookSelectDialog) }
        )
    }
}
