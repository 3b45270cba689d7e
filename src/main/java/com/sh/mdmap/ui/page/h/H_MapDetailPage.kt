/*
 * Builds the map detail screen in Compose. H_MapDetailPage sets up the tab list and pager, sends
 * the init and open-log intents once, and draws dialogs whose visibility comes from
 * MapDetailViewModel and CreateRoomViewModel state. MapDetailPageContent lays out the title row,
 * the MapBanner media pager, the ActiveAndNotice activity icons, the tab pager and BottomButton.
 * It reads its data from the view models' viewStates and sends user actions back as dispatched
 * intents. Most dialog flags live in the view models; the real-name prompt is a MutableState
 * created in the page and handed down so the bottom button can raise it. Banner video playback
 * state is split between saveable local state and the videoInitPlay flag in MapBasicInfoViewModel.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.h.H_MapDetailIndex
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.share.SharePlatform
import com.sh.bridge.ui.component.h.H_ShCommonPageNoTitleBar
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.dialog.CommonShareCallback
import com.sh.bridge.ui.dialog.h.H_CommonShareDialog
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.ui.dialog.MapSignSuccessDialog
import com.sh.mdmap.ui.dialog.UseMapEXPBookDialog
import com.sh.mdmap.ui.dialog.h.H_MapSignDialog
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel
import com.sh.mdmap.viewmodel.MapDetailIntent
import com.sh.mdmap.viewmodel.MapDetailViewModel
import com.sh.mwgame.viewmodel.CreateRoomUiIntent
import com.sh.mwgame.viewmodel.CreateRoomViewModel
import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.compose.AndroidFragment
import com.sh.baseui.tablayout.TabBar2
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapChatRoomManager
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_CommonBack
import com.sh.bridge.ui.theme.color00FFEA
import com.sh.bridge.ui.theme.colorB6F9FF
import com.sh.mdmap.viewmodel.MapBasicInfoUiIntent
import com.sh.mwgame.consts.MapStates
import com.sh.mwgame.consts.MapTestStatus
import com.sh.mwgame.viewmodel.CreateRoomIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.sh.baseui.banner.BannerData
import com.sh.bridge.ui.theme.Color00FFD2
import com.sh.bridge.ui.theme.ColorA6A6A7
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.core.utils.NetworkUtils
import com.sh.mutimedia.ui.component.video.RepeatMode
import com.sh.mutimedia.ui.component.video.ResizeMode
import com.sh.mutimedia.ui.component.video.VideoPlayer
import com.sh.mutimedia.ui.component.video.controller.VideoPlayerControllerConfig
import com.sh.mutimedia.ui.component.video.util.MediaUtil
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mwgame.bean.MapDetailDiamond
import com.sh.mwgame.consts.MapDiamond
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.theme.Color821414
import com.sh.bridge.ui.theme.ColorA1FFF7
import com.sh.bridge.ui.theme.ColorC4583B
import com.sh.bridge.ui.theme.ColorFF914E
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.AbsoluteAlignment
import com.sh.bridge.ktx.shClickCheckLogin
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.AppButton
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShImageButton
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color5EBF87
import com.sh.bridge.ui.theme.color726EED
import com.sh.bridge.ui.theme.color74CCFF
import com.sh.bridge.ui.theme.colorFF583D
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.CacheUserUtils
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmap.R
import com.sh.mwgame.consts.DetailMapDownloadStatus
import com.sh.mwgame.ui.component.DownloadLargeButton
import com.sh.mwgame.ui.component.MapDetailDownloadButton

/**
 * index is the requested starting tab. The three view models default to hiltViewModel instances
 * from the current ViewModelStoreOwner, and these same instances are passed down to the content
 * and read by the dialogs below.
 */
@Composable
fun H_MapDetailPage(
    navHostController: NavHostController,
    vm: MapDetailViewModel = hiltViewModel(),
    basicInfoVm: MapBasicInfoViewModel = hiltViewModel(),
    createRoomVm: CreateRoomViewModel = hiltViewModel(),
    index: Int
) {
    // Because the effect is keyed on Unit, its body runs once when the page enters composition and
    // not on recomposition. It asks the view model to load its data and logs the open event with
    // the map id as vm.mapId holds it at that moment. The dispose block does nothing.
    DisposableEffect(Unit) {
        vm.dispatch(InitDataIntent())
        vm.dispatch(ReportLogIntent("MAP_DETAIL_OPEN", mutableMapOf("mapId" to vm.mapId)))
        onDispose {
        }
    }

    // The map is null until the detail has loaded. Every isTestMap check below compares with true,
    // so a null map is treated like a regular map and gets all four tabs.
    val mMap = vm.viewStates.map

    // Test maps drop the ranking tab, so both the tab list and the pager page count shrink from
    // four to three.
    val list = if (mMap?.isTestMap == true) {
        listOf(
            MapDetailTab(CommonConfig.GAME_TEXT, H_MapDetailIndex.GAME),
            MapDetailTab("评论", H_MapDetailIndex.COMMENT),
            MapDetailTab("房间", H_MapDetailIndex.ROOM)
        )
    } else {
        listOf(
            MapDetailTab(CommonConfig.GAME_TEXT, H_MapDetailIndex.GAME),
            MapDetailTab("评论", H_MapDetailIndex.COMMENT),
            MapDetailTab("房间", H_MapDetailIndex.ROOM),
            MapDetailTab("榜单", H_MapDetailIndex.RANKING)
        )
    }
    // This scope is tied to the page's composition and is used by the tab bar to animate the pager
    // to a tapped tab.
    val scope = rememberCoroutineScope()
    //实名认证窗口是否显示存储
    val showNameVerifyDialogState = remember { mutableStateOf(false) }
    // The delegated var and the MutableState passed to the content are the same state object. A
    // write from BottomButton's real-name callback shows the dialog below, and the dialog's own
    // callbacks hide it again.
    var showNameVerifyDialog by showNameVerifyDialogState

    // Clamps a requested tab that does not exist on test maps by moving any index at or past the
    // ranking position one step back. For example, if RANKING.index is 3, a requested index of 3
    // becomes 2, the last of the three test-map tabs. For regular maps the index passes through
    // unchanged.
    val curIndex = if (mMap?.isTestMap == true && index >= H_MapDetailIndex.RANKING.index)
        H_MapDetailIndex.RANKING.index - 1 else index

    // The page count lambda reads list.size, so the pager follows whichever tab list is current,
    // with 3 or 4 pages.
    val pageState = rememberPagerState(
        initialPage = curIndex
    ) { list.size }

    // All page layout goes inside the common no-title-bar container. The dialogs below are
    // composed after it as siblings, each gated by its own flag.
    H_ShCommonPageNoTitleBar {
        MapDetailPageContent(
            vm,
            navHostController,
            basicInfoVm,
            createRoomVm,
            list,
            pageState,
            scope,
            showNameVerifyDialogState
        )
    }

    //实名认证
    if (showNameVerifyDialog) {
        // Confirming navigates to the real-name verification route and then closes the prompt.
        // Cancelling or dismissing only closes it.
        CommonDialog(
            content = "需进行实名认证才可进入房间",
            confirmText = "实名认证",
            cancelText = "取消",
            onConfirm = {
                navHostController.navigate(CreateRouteUtils.realNameVerify())
                showNameVerifyDialog = false
            },
            onCancel = {
                showNameVerifyDialog = false
            },
            onDismiss = {
                showNameVerifyDialog = false
            }
        )
    }
    //签到
    if (vm.viewStates.signDialog) {
        // Shows the sign-in dialog with the map score and the sign records, using an empty list
        // when the records are null. Signing and closing both go through the view model, which
        // owns the signDialog flag, so the dialog disappears only when that state changes.
        H_MapSignDialog(
            vm.viewStates.mapScore,
            { vm.dispatch(MapDetailIntent.Sign) },
            vm.viewStates.signInfoList ?: emptyList()
        ) {
            vm.dispatch(MapDetailIntent.HideSignDialog)
        }
    }
    //签到成功
    if (vm.viewStates.signSuccessDialog) {
        // Shows the reward from the last sign-in. Closing it clears signSuccessDialog through the
        // view model.
        MapSignSuccessDialog(vm.viewStates.signSuccessReward) {
            vm.dispatch(MapDetailIntent.HideSignSuccessDialog)
        }
    }
    //分享
    if (vm.viewStates.shareDialog) {
        H_CommonShareDialog(
            shareInfo = vm.viewStates.shareInfo,
            shareCallback = object : CommonShareCallback {
                // super.onSuccess runs first so the interface's default handling still happens. A
                // ShareSuccess intent is sent only when the user is logged in; a guest can still
                // share, but no ShareSuccess is sent.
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
    //当前无可进房间，是否创建房间？
    if (createRoomVm.viewStates.showNoRoomDialog) {
        // Shown when CreateRoomViewModel reports that no suitable room exists. Confirming hands
        // both view models to createRoomByMapId. Cancelling or dismissing clears the flag through
        // CloseNoRoomDialog.
        CommonDialog(
            content = "当前无合适房间，您可自己创建一个",
            confirmText = "创建",
            cancelText = "取消",
            onConfirm = {
                createRoomByMapId(createRoomVm, vm)
            },
            onCancel = {
                createRoomVm.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
            },
            onDismiss = {
                createRoomVm.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
            }
        )
    }
    //使用经验书
    if (vm.viewStates.showExpBookSelectDialog) {
        // With no experience books the function returns at this point, so the dialog is not
        // composed while its flag stays set.
        if (vm.viewStates.expBooks.isEmpty())
            return
        // The book list is copied into a new mutable list, remembered per expBooks value, so the
        // dialog gets a fresh copy only when the view model publishes a different list. expToTop
        // falls back to 0 when the map is missing. The second and third callbacks both just hide
        // the dialog.
        UseMapEXPBookDialog(
            remember(vm.viewStates.expBooks) { vm.viewStates.expBooks.toMutableList() },
            vm.viewStates.map?.expToTop ?: 0,
            { data ->
                vm.dispatch(MapDetailIntent.UseExpBook(data))
            },
            {
                vm.dispatch(MapDetailIntent.HideExpBookSelectDialog)
            },
            {
                vm.dispatch(MapDetailIntent.HideExpBookSelectDialog)
            }
        )
    }
}

// Main body of the map detail page: title row, banner, activity/notice area,
// tab strip with pager and the bottom action button.
@Composable
private fun BoxScope.MapDetailPageContent(
    viewModel: MapDetailViewModel,
    controller: NavHostController,
    basicInfoModel: MapBasicInfoViewModel,
    createRoomModel: CreateRoomViewModel,
    tabTitles: List<MapDetailTab>,
    pagerState: PagerState,
    scope: CoroutineScope,
    showNameVerifyDialog: MutableState<Boolean>,
) {
    Column (
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Two columns sit side by side. The left one takes the remaining width through weight, and
        // the right one is fixed at 401dp, with a 33dp gap between them.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 44.dp)
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title row is 50dp high: back button, map name, an optional test tag, then
                // the collect icon pushed to the end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back control receives the nav controller and the click log name for this
                    // page.
                    H_CommonBack(controller, "MAP_DETAIL_BACK_CLICK")
                    HorizontalSpace(3.dp)
                    // The name is empty while the map is null, so the row still lays out before
                    // the data arrives.
                    val mapName =
                        viewModel.viewStates.map?.name ?: ""
                    Text(
                        text = mapName,
                        color = colorB6F9FF,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The test tag icon appears only when isTestMap is explicitly true.
                    if (viewModel.viewStates.map?.isTestMap == true) {
                        HorizontalSpace(5.dp)
                        ShIcon(
                            painterResource(com.sh.bridge.R.mipmap.game_ic_tag_map_list_test),
                            modifier = Modifier
                                .width(36.dp)
                                .height(12.dp)
                        )
                    }
                    // The spacer fills the remaining width, so the collect icon sits at the right
                    // end of the row.
                    FullScreenHorizontalSpace()
                    HorizontalSpace(11.dp)
                    // The icon is chosen from map.isCollect. The tap only dispatches CollectMap,
                    // so the icon changes only after the view model updates that field.
                    ShIcon(
                        painter = painterResource(
                            if (viewModel.viewStates.map?.isCollect == true) com.sh.bridge.R.mipmap.icon_h_collect_selected else com.sh.bridge.R.mipmap.icon_h_collect_normal
                        ),
                        modifier = Modifier
                            .size(18.dp, 15.dp)
                            .shSingleClickable {
                                viewModel.dispatch(MapDetailIntent.CollectMap)
                            }
                    )
                }
                VerticalSpace(10.dp)
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(7.dp))
                ) {
                    // apply on viewStates lets map and banners resolve against the view state, and
                    // video is null while the map is not loaded. The video play flag comes from
                    // MapBasicInfoViewModel and is written back through ChangeVideoInitPlay, so it
                    // is held outside the banner itself.
                    viewModel.viewStates.apply {
                        MapBanner(
                            videoInitPlay = basicInfoModel.viewStates.videoInitPlay,
                            video = map?.video,
                            banners = banners,
                            onChangeVideoInitPlay = {
                                basicInfoModel.dispatch(MapBasicInfoUiIntent.ChangeVideoInitPlay(it))
                            })
                    }
                }
                // Activity icons are hidden for test maps. For other maps, a missing id, name or
                // diamond list becomes an empty value, and the task red dot shows when taskRed is
                // any non-zero value.
                if (viewModel.viewStates.map?.isTestMap != true) {
                    VerticalSpace(19.dp)
                    ActiveAndNotice(
                        navHostController = controller,
                        mapId = viewModel.viewStates.map?.id ?: "",
                        mapName = viewModel.viewStates.map?.name ?: "",
                        diamonds = viewModel.viewStates.diamonds ?: emptyList(),
                        showTaskRed = basicInfoModel.viewStates.taskRed != 0,
                        onSign = {
                            viewModel.dispatch(MapDetailIntent.ShowSignDialog)
                        },
                    )
                }
            }
            HorizontalSpace(33.dp)
            // This right column holds the tabs and pager and, once the map has loaded, the bottom
            // action buttons.
            Column(
                modifier = Modifier
                    .width(401.dp)
                    .padding(
                        top = 39.dp,
                        end = 50.dp
                    )
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weighted column takes all the height left after the bottom button, which
                // keeps the button at the bottom of the right column.
                Column (
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Tapping a tab launches an animated scroll in the page scope. Swipes in the
                    // pager update the same PagerState, and the tab bar reads that state to draw
                    // the selection.
                    TabBar2(
                        tabTitles,
                        titleSelector = { tab -> tab.title },
                        pagerState = pagerState,
                        horizontalPadding = 0.dp,
                        textSize = 12.sp,
                        selectedTextSize = 12.sp,
                        selectedTextColor = color00FFEA,
                        unselectedTextColor = Color.White,
                        divider = {},
                        indicatorCornerRadius = 7.dp,
                        indicatorHeight = 1.dp,
                        indicatorColor = color00FFEA
                    ) { scope.launch { pagerState.animateScrollToPage(it) } }

                    // tabContent builds each page from the tab list and the page index, with the
                    // pager scope passed as this.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                    ) { index ->
                        // 各页签内容（基础信息、房间、评论、榜单）
                        tabContent(tabTitles, controller, viewModel, showNameVerifyDialog, this, index)
                    }
                }
                // The bottom area appears only once the map has loaded; before that, the right
                // column holds just the tabs.
                if(viewModel.viewStates.map != null) {
                    // Flags taken from the map default to false, and the online time defaults to 0
                    // when absent. The callbacks turn button taps into view model intents, calls
                    // to createRoomFromMap and quickJoinFromMap, or a write to the shared
                    // real-name dialog state.
                    BottomButton(
                        mapInfo = viewModel.viewStates.downloadMapInfo,
                        modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
                        loginStatus = viewModel.viewStates.loginStatus,
                        mapChatroomImGroupId = viewModel.viewStates.map?.mapChatroomImGroupId,
                        downloadStatus = viewModel.viewStates.downloadStatus,
                        isSelfTestMap = viewModel.viewStates.map?.isSelfTestMap
                            ?: false,
                        isTestMap = viewModel.viewStates.map?.isTestMap
                            ?: false,
                        estimatedOnlineTime = viewModel.viewStates.map?.estimatedOnlineTime
                            ?: 0L,
                        testStatus = MapTestStatus.entries.find {
                            // Maps the numeric testStatus to the MapTestStatus entry with the same
                            // code. An unknown or missing code falls back to APPLICABLE, and a
                            // missing states value falls back to OFFLINE.
                            viewModel.viewStates.map?.testStatus == it.code
                        } ?: MapTestStatus.APPLICABLE,
                        mapStates = viewModel.viewStates.map?.states?: MapStates.OFFLINE.states,
                        onCreateRoom = {
                            createRoomFromMap(createRoomModel, viewModel)
                        },
                        onQuickJoin = {
                            quickJoinFromMap(createRoomModel, viewModel)
                        },
                        onApplyTest = {
                            viewModel.dispatch(MapDetailIntent.ApplyTest)
                        },
                        onRealNameAuth = { showNameVerifyDialog.value = true },
                        onDownloadStart = {
                            viewModel.dispatch(MapDetailIntent.StartDownload(true))
                        },
                        onMapOffCallback = {  viewModel.dispatch(MapDetailIntent.GetDetail) },
                        onJoinToChatRoom = { groupId ->
                            MapChatRoomManager.joinChatRoom(viewModel.viewStates.map?.id ?: ""
                            ) {
                                // Navigation happens inside the join callback, so the chat page
                                // opens only when MapChatRoomManager calls back. The conversation
                                // id is derived from the group id that BottomButton passes in.
                                controller.navigate(
                                    CreateRouteUtils.chatPage(groupId.getGroupConversationId())
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}

// Banner that pages through an optional video and the banner images,
// with a page indicator drawn at the bottom when there is more than one page.
@Composable
fun MapBanner(
    videoInitPlay: Boolean = false,
    video: String? = null, banners: List<BannerData>, onChangeVideoInitPlay: (Boolean) -> Unit
) {
    // A video counts as present only when the string is non-null and non-empty. With neither a
    // video nor any banner, nothing is drawn, not even the box.
    val hasVideo = !video.isNullOrEmpty()
    val hasBanners = banners.isNotEmpty()
    if (hasVideo || hasBanners) {
        // When a video is present it takes page 0 and shifts every banner one page to the right.
        // For example, with a video and two banners count is 3: page 0 is the video, page 1 shows
        // banners[0] and page 2 shows banners[1].
        val count = banners.size + if (hasVideo) 1 else 0
        // The page count lambda captures count from this composition, so a new video or banner
        // list changes the number of pages.
        val pagerState = rememberPagerState { count }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.772973f),
            contentAlignment = Alignment.TopStart
        ) {
            HorizontalPager(pagerState) {
                // This branch runs only when hasVideo is true, and hasVideo already ruled out a
                // null video. The banner list is also passed so the player can use its first image
                // as the cover.
                if (it == 0 && hasVideo)
                    BannerVideo(Modifier
                        .fillMaxSize()
                        .align(Alignment.Center), videoInitPlay, video!!, banners, onChangeVideoInitPlay)
                else
                    AsyncImage(
                        model = banners[it - if (hasVideo) 1 else 0].image,
                        contentDescription = "banner图片",
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                        contentScale = ContentScale.Crop
                    )
            }
            // The indicator appears only with two or more pages.
            if (count > 1)
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Draws one dot per page. The current page's dot is 15dp wide in Color00FFD2
                    // and the others are 5dp in ColorA6A6A7. With 3 pages while on page 1, the
                    // middle dot is the long one.
                    repeat(count) {
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .width(if (it == pagerState.currentPage) 15.dp else 5.dp)
                                .height(5.dp)
                                .background(if (it == pagerState.currentPage) Color00FFD2 else ColorA6A6A7)
                        )
                    }
                }
        }
    }
}

/**
 * Plays the banner video, or shows its cover with a play button until playback is started.
 * Before playing, a dialog can ask for confirmation with the size of the video.
 */
@Composable
private fun BannerVideo(
    modifier: Modifier = Modifier,
    initPlay: Boolean = false,
    video: String,
    covers: List<BannerData>,
    onChangeInitPlay: (Boolean) -> Unit
) {
    // The media item and the size request both use the same joined URL built from the video path.
    val videoMediaItem = MediaUtil.createMediaItem(FileUrlUtil.joinUrl(video))
    // The first banner image is the video cover; with no banners, the cover is left empty.
    val cover = if (covers.isNotEmpty()) covers[0].image else ""
    // rememberSaveable keeps the known size across activity recreation, so the size is not
    // requested again after a rotation.
    var videoMainFileSize by rememberSaveable { mutableLongStateOf(-1L) }

    // -1 means the size of the video file is not known yet
    if (videoMainFileSize == -1L) {
        // The callback stores the size it receives. Once the value is no longer -1, this branch is
        // skipped and no further request is made.
        NetworkUtils.getFileSizeFromUrl(FileUrlUtil.joinUrl(video)) { videoSize ->
            videoMainFileSize = videoSize
        }
    }

    // The last reported playback position and the play/pause state are saveable. A recreated
    // player starts at the saved position and in the saved playing or paused state.
    var videoPosition by rememberSaveable { mutableLongStateOf(0) }
    var isPlayWhenReadyState by rememberSaveable { mutableStateOf(true) }
    // The dialog flag uses plain remember, so an open confirmation dialog is not restored after
    // recreation.
    var showDialog by remember { mutableStateOf(false) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // initPlay switches between the live player and the cover. It becomes true only through
        // onChangeInitPlay, which this function calls from the play icon or from the dialog.
        if (initPlay) {
            // Plays the single item on a loop with most controller buttons hidden. The volume is 0
            // when the app config says videos are muted. The position callback and the analytics
            // listener feed videoPosition and isPlayWhenReadyState, so both are saved as playback
            // changes.
            VideoPlayer(
                modifier = Modifier.fillMaxSize(),
                mediaItems = listOf(videoMediaItem),
                false,
                startPositionMs = videoPosition,
                isPlayWhenReady = isPlayWhenReadyState,
                true,
                watermarkLogo = false,
                controllerConfig = VideoPlayerControllerConfig.default.copy(
                    showRewindAndFastForwardButton = false,
                    showPlaybackSpeedButton = false,
                    showTrackSelectionButton = false,
                    showFullScreenButton = false,
                    showBottomProgress = false,
                    showTitle = false,
                    keepControllerVisibleOnChange = true
                ),
                repeatMode = RepeatMode.ONE,
                resizeMode = ResizeMode.FIT,
                volume = if (AppConfigCache.isVideoMute()) 0f else 1f,
                onPositionchange = { position ->
                    videoPosition = position
                },
                setupPlayer = {
                    addAnalyticsListener(object : AnalyticsListener {
                        override fun onPlayWhenReadyChanged(
                            eventTime: AnalyticsListener.EventTime,
                            playWhenReady: Boolean,
                            reason: Int
                        ) {
                            // Records every play/pause change, including ones the user makes
                            // through the controller. A recreated player therefore starts in the
                            // state the user left it in.
                            isPlayWhenReadyState = playWhenReady
                        }
                    })
                }
            )
        } else {
            ShImage(
                imageUrl = cover,
                modifier = Modifier
                    .fillMaxSize()
            )
            ShIcon(
                painterResource(com.sh.mwgame.R.mipmap.game_icon_big_video_play),
                modifier = Modifier
                    .size(23.dp, 31.dp)
                    .align(Alignment.Center)
                    .shSingleClickable {
                        // On Wi-Fi, playback starts right away. On other networks, the size
                        // confirmation dialog is shown first. isPlayWhenReadyState is set to true
                        // before switching, so the new player starts playing even if it was paused
                        // before.
                        if (NetworkUtils.isWifiConnected()) {
                            isPlayWhenReadyState = true
                            onChangeInitPlay(true)
                        } else {
                            showDialog = true
                        }
                    }
            )
        }
    }
    if (showDialog) {
        // The title shows videoMainFileSize formatted by FormatUtils. Only confirming starts
        // playback, in the same way as the Wi-Fi path; cancelling or dismissing just closes the
        // dialog.
        CommonDialog(
            title = "继续播放将消耗${FormatUtils.formatFileSize(videoMainFileSize)}流量",
            confirmText = "播放",
            cancelText = "取消",
            onConfirm = {
                isPlayWhenReadyState = true
                showDialog = false
                onChangeInitPlay(true)
            },
            onCancel = {
                showDialog = false
            },
            onDismiss = {
                showDialog = false
            }
        )
    }
}

/**
 * Lays out one ActiveAndNoticeItem per diamond, spread across the row with SpaceBetween, and draws
 * an empty row when diamonds is null. The default nav controller is a fresh one from
 * rememberNavController, not the page's controller, so MapDetailPageContent passes its own.
 */
@Composable
private fun ActiveAndNotice(
    navHostController: NavHostController = rememberNavController(),
    mapId: String? = null,
    mapName: String? = null,
    diamonds: List<MapDetailDiamond>? = null,
    showTaskRed: Boolean = false,
    onSign: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Each item gets the red dot only for the TASK type and only when showTaskRed is set.
        // Every other type never shows the dot.
        diamonds?.let {
            it.forEach { diamond ->
                ActiveAndNoticeItem(
                    diamond.name,
                    modifier = Modifier.width(40.dp),
                    showRed = if (diamond.type == MapDiamond.TASK) showTaskRed else false,
                    icon = diamond.icon,
                    clickable = diamond.clickable, onClick = {
                        when (diamond.type) {
                            // Every branch follows the same rule: a clickable diamond runs its
                            // action, and otherwise a toast event is posted on the Base.ShowToast
                            // channel. A type with no branch in this when does nothing when
                            // tapped.
                            MapDiamond.SIGN -> if (diamond.clickable) {
                                onSign.invoke()
                            } else {
                                postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图签到"))
                            }

                            MapDiamond.TASK -> {

                                if (diamond.clickable) {
                                    // The map id and name go to the task route as given, even when
                                    // they are null.
                                    navHostController.navigate(CreateRouteUtils.mapTask(mapId, mapName))
                                } else {
                                    postEventValue("Base.ShowToast", ToastData.Info("当前未开放地图任务"))
                                }
                            }

                            MapDiamond.TREASURE_CHEST -> {

                                if (diamond.clickable) {
                                    // The map id is appended to the treasure box route as an id
                                    // query parameter, not passed to a route builder.
                                    navHostController.navigate(
                                        "${CreateRouteUtils.mapTreasureBox()}?id=$mapId"
                                    )
                                } else {
                                    postEventValue("Base.ShowToast", ToastData.Info("当前未开放宝箱活动"))

                                }

                            }

                            MapDiamond.MALL -> {


                                if (diamond.clickable) {
                                    // Unlike the other branches, the store route goes through
                                    // navigateWithIntercept, and a null map id becomes an empty
                                    // string.
                                    navHostController.navigateWithIntercept(
                                        CreateRouteUtils.mapStore(
                                            mapId ?: ""
                                        )
                                    )



                                } else {
                                    postEventValue(
                                        "Base.ShowToast",
                                        ToastData.Info("当前未开放地图商店")
                                    )
                                }
                            }

                            MapDiamond.POINTS_LOTTERY -> {


                                if (diamond.clickable) {
                                    // A null map id becomes an empty string here, while the map
                                    // name is passed through unchanged.
                                    navHostController.navigate(
                                        CreateRouteUtils.mapPointsLottery(mapId ?: "", mapName)
                                    )
                                } else {
                                    postEventValue(
                                        "Base.ShowToast",
                                        ToastData.Info("当前未开放抽奖活动")
                                    )
                                }
                            }
                        }
                    })
            }
        }

    }
}

// Draws a titled icon with an optional red dot in the top end corner.
// The icon is shown desaturated when it is not clickable; the click is reported either way.
@Composable
private fun ActiveAndNoticeItem(
    title: String,
    modifier: Modifier = Modifier,
    showRed: Boolean = false,
    @DrawableRes icon: Int,
    clickable: Boolean,
    onClick: ()-> Unit
) {
    // The caller's modifier, which MapDetailPageContent's row sets to 40dp wide, comes before the
    // single-click handler. The handler sends MAP_DETAIL_DIAMOND_CLICK with the title as its name
    // property.
    val finalClick = Modifier.then(modifier).shSingleNoRippleClickable(
        "MAP_DETAIL_DIAMOND_CLICK",
        mutableMapOf("name" to title)
    ) {
        onClick.invoke()
    }
    Box(modifier = finalClick, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon height follows the item width through the fixed aspect ratio. A saturation
            // of 0 in the color matrix turns the icon grey when it is not clickable.
            Image(
                painter = painterResource(icon),
                contentDescription = title,
                modifier = Modifier.fillMaxWidth().aspectRatio(0.9137931f),
                colorFilter = if (clickable) null else ColorFilter.colorMatrix(
                    ColorMatrix().apply { setToSaturation(0f) }
                )
            )

            // The title is kept to one line and ellipsized, and drawn with a vertical gradient
            // brush instead of a solid color.
            Text(
                text = title,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    brush = Brush.verticalGradient(
                        listOf(ColorA1FFF7, Color.White)
                    ),
                )
            )
        }

        // The dot is drawn after the column inside the Box, so it sits on top of the icon at the
        // top end.
        if (showRed) {
            Box(
                modifier = Modifier.size(7.dp).clip(CircleShape).background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color821414,
                            ColorC4583B,
                            ColorFF914E,
                        )
                    )
                ).align(Alignment.TopEnd)
            )
        }
    }
}

// Bottom action area of the map detail page.
@Composable
private fun BottomButton(
    mapInfo: DownloadMapInfo,
    modifier: Modifier = Modifier,
    loginStatus: Boolean,
    mapChatroomImGroupId: String?,
    downloadStatus: DetailMapDownloadStatus,
    isSelfTestMap: Boolean,
    isTestMap: Boolean,
    testStatus: MapTestStatus,
    mapStates: Int,
    statesDesc: String? = null,
    estimatedOnlineTime: Long,
    onCreateRoom: () -> Unit = {},
    onQuickJoin: () -> Unit = {},
    onApplyTest: () -> Unit = {},
    onRealNameAuth: () -> Unit = {},
    onDownloadStart: () -> Unit = {},
    onMapOffCallback:() -> Unit = {},
    onJoinToChatRoom: (String) -> Unit = {}
) {

    // The chat room button sits at the start of the row. The map-status controls sit at the end,
    // after the spacer.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The chat button appears only with a non-empty group id. The isNullOrEmpty contract
        // smart-casts the id to non-null, which is why it can be passed to onJoinToChatRoom.
        if (!mapChatroomImGroupId.isNullOrEmpty()) {

            ShImageButton(
                painter = painterResource(R.mipmap.map_h_btn_map_detail_chat_room),
                modifier = Modifier
                    .padding(end = 8.dp)
                    .width(86.dp)
                    .height(32.dp)
                    .align(Alignment.CenterVertically),
                logClick = "MAP_DETAIL_CHAT_ROOM_CLICK",
                props = mutableMapOf("mapId" to mapInfo.mapId),
                onClick = {
                    onJoinToChatRoom(mapChatroomImGroupId)
                }
            )
        }
        // The spacer fills the free width, so the status controls stay at the end of the row
        // whether or not the chat button is shown.
        FullScreenHorizontalSpace()
        // A test map the user may already play falls through to the regular online/offline buttons.
        if (isTestMap && testStatus != MapTestStatus.HAS_TEST_RIGHT) {
            // A test map without play rights has three outcomes. APPLICABLE shows the apply
            // button, WAIT_ONLINE shows the expected online time, and any other status shows a
            // disabled button labelled with that status's desc.
            if (testStatus == MapTestStatus.APPLICABLE) {
                HorizontalGradientButton(
                    text = "申请试玩",
                    modifier = Modifier.size(111.dp, 37.dp),
                    startColor = color46B7B6,
                    endColor = color4482AE,
                    textColor = Color.White,
                    textFontSize = 20.sp,
                    cornerRadius = 18.dp,
                    onClickEnableLogin = true
                ) {
                    onApplyTest()
                }
            } else if (testStatus == MapTestStatus.WAIT_ONLINE) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = AbsoluteAlignment.Right
                ) {
                    Text(
                        text = "待上线",
                        fontSize = 16.sp,
                        color = colorFF583D
                    )
                    VerticalSpace(4.dp)
                    // estimatedOnlineTime is 0 when the map lacks it, and it is formatted by
                    // DateTimeFormatUtils with a full date-time pattern.
                    Text(
                        text = "上线时间：" + DateTimeFormatUtils.format(
                            estimatedOnlineTime,
                            "yyyy-MM-dd HH:mm:ss"
                        ),
                        fontSize = 14.sp,
                        color = colorFF583D
                    )
                }
            } else {
                AppButton(
                    text = testStatus.desc,
                    modifier = Modifier.height(37.dp),
                    padding = PaddingValues(horizontal = 16.dp),
                    backgroundColor = ZjmsPlatformTheme.colors.buttonDisableColor,
                    radio = 18.dp,
                    textColor = ZjmsPlatformTheme.colors.textDisableColor,
                    textFontSize = 20.sp
                )
            }
        } else {
            // Only an ONLINE map gets active buttons. Any other states value shows a disabled
            // label.
            if (mapStates == MapStates.ONLINE.states) {
                if (loginStatus) {
                    // MapDetailDownloadButton gets the create-room and quick-join buttons as its
                    // onSuccessContent. Both buttons send the same click log name with the map id.
                    MapDetailDownloadButton(
                        map = mapInfo,
                        onSuccessContent = {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                HorizontalGradientButton(
                                    text = "创建房间",
                                    modifier = Modifier.size(111.dp, 37.dp),
                                    startColor = color46B7B6,
                                    endColor = color4482AE,
                                    textColor = Color.White,
                                    textFontSize = 16.sp,
                                    cornerRadius = 18.dp,
                                    i = "MAP_DETAIL_DETAIL_CREATE_ROOM_CLICK",
                                    extra = mutableMapOf("mapId" to mapInfo.mapId),
                                    onClickEnableLogin = true,
                                    onClick = onCreateRoom
                                )

                                HorizontalSpace(15.dp)

                                HorizontalGradientButton(
                                    text = "快速加入",
                                    modifier = Modifier.size(111.dp, 37.dp),
                                    startColor = commonBtnStart,
                                    endColor = commonBtnEnd,
                                    textColor = Color.White,
                                    textFontSize = 16.sp,
                                    cornerRadius = 18.dp,
                                    i = "MAP_DETAIL_DETAIL_CREATE_ROOM_CLICK",
                                    extra = mutableMapOf("mapId" to mapInfo.mapId),
                                    onClickEnableLogin = true,
                                    onClick = onQuickJoin
                                )
                            }
                        },
                        onBeforeClick = {
                            if (CacheUserUtils.userIsRealNameAuth()) {
                                true
                            } else {
                                // A user without real-name verification gets the prompt through
                                // onRealNameAuth, and the callback returns false. A verified user
                                // gets true.
                                onRealNameAuth()
                                false
                            }
                        },
                        onDownloadStart = onDownloadStart,
                        onMapOffCallback = onMapOffCallback
                    )
                } else {
                    // For a logged-out user, the login-prompt label depends on the download
                    // status: downloaded, needs update, or any other status.
                    val text = when (downloadStatus) {
                        DetailMapDownloadStatus.DOWNLOADED -> "登录进入房间"
                        DetailMapDownloadStatus.UPDATE -> "登录并更新"
                        else -> "登录并下载"
                    }
                    // The update state uses its own color pair; every other status shares the
                    // green pair.
                    val colors = if (downloadStatus == DetailMapDownloadStatus.UPDATE) {
                        color74CCFF to color726EED
                    } else
                        color5EBF87 to color49A984
                    // The button's only click handling is the shClickCheckLogin modifier, with an
                    // empty action.
                    DownloadLargeButton(
                        modifier = Modifier
                            .shClickCheckLogin {},
                        text = text,
                        bgStartColor = colors.first,
                        bgEndColor = colors.second
                    )
                }
            } else {
                // A null or empty statesDesc falls back to a fixed offline label.
                val text = if (statesDesc==null || statesDesc.isEmpty()) {
                    "已下线"
                } else statesDesc
                AppButton(
                    text = text,
                    modifier = Modifier.height(37.dp),
                    padding = PaddingValues(horizontal = 16.dp),
                    backgroundColor = ZjmsPlatformTheme.colors.buttonDisableColor,
                    radio = 18.dp,
                    textColor = ZjmsPlatformTheme.colors.textDisableColor,
                    textFontSize = 20.sp
                )
            }
        }
    }
}
