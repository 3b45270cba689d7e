/*
 * Builds a map detail screen with a header row (back button, cover image and tab bar) above a
 * two-page horizontal pager that shows either a game info page or a room list page. Both pages
 * read their data from `vm.viewStates`. User actions on either page become intents: refresh and
 * download go to `vm`, and create room or quick join go to `createRoomVm`. Entering and leaving
 * the composition each dispatch a report-log intent carrying the map id. One local flag, which
 * both pages can set, shows a real-name verification dialog.
 */
package com.sh.mdauthorcenter.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MapDetailIndex
import com.sh.bridge.ktx.statusBarsPadding
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.BaseBack
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.core.base.ReportLogIntent
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapDetailIntent
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapDetailViewModel
import com.sh.mwgame.ui.page.RoomListPage
import com.sh.mwgame.viewmodel.CreateRoomUiIntent
import com.sh.mwgame.viewmodel.CreateRoomViewModel
import kotlinx.coroutines.launch

/**
 * Both view models default to instances from `hiltViewModel()`, so callers normally pass only the
 * nav controller, and tests or previews can inject others.
 */
@Composable
fun AuthorCenterMapDetailPage(
    navHostController: NavHostController,
    vm: AuthorCenterMapDetailViewModel = hiltViewModel(),
    createRoomVm: CreateRoomViewModel = hiltViewModel(),
) {
    // Keyed on `Unit`, so the open event is sent once when the page enters composition and the
    // matching close event once when it leaves; recompositions repeat neither. A null `mapId` is
    // logged as an empty string.
    DisposableEffect(Unit) {
        vm.dispatch(
            ReportLogIntent(
                "MAP_DETAIL_OPEN",
                mutableMapOf<String, Any>("mapId" to (vm.mapId ?: "")),
            )
        )
        onDispose {
            vm.dispatch(
                ReportLogIntent(
                    "MAP_DETAIL_CLOSE",
                    mutableMapOf<String, Any>("mapId" to (vm.mapId ?: "")),
                )
            )
        }
    }
    // This list is rebuilt on each recomposition, and its order fixes the page indexes: index 0 is
    // `GAME` and index 1 is `ROOM`. The tab bar and the pager's `when` both rely on this mapping,
    // so reordering entries swaps which page each tab opens.
    val list: List<MapDetailTab> =
        listOf(
            MapDetailTab(
                CommonConfig.GAME_TEXT,
                MapDetailIndex.GAME,
            ),
            MapDetailTab(
                "房间",
                MapDetailIndex.ROOM,
            ),
        )
    val scope = rememberCoroutineScope()
    // The page count comes from `list.size`, so the pager has exactly as many pages as there are
    // tabs, two here.
    val pagerState =
        rememberPagerState {
            list.size
        }
    // 实名认证弹窗
    val showRealNameDialog =
        remember {
            // Held with `remember`, not a saveable state, so an open dialog is lost and reset to
            // hidden if the activity is recreated.
            mutableStateOf(false)
        }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // `navigationBarsPadding` keeps the bottom of the pager pages clear of the system
        // navigation bar.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(
                        color = ZjmsPlatformTheme.colors.pageBackground
                    )
                    .navigationBarsPadding(),
            verticalArrangement =
                Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // `zIndex(2f)` draws the header above its sibling pager column wherever the two
            // overlap.
            Row(
                modifier =
                    Modifier
                        .statusBarsPadding(16.dp)
                        .zIndex(2f),
                horizontalArrangement =
                    Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BaseBack(
                    paddingValues = PaddingValues(start = 14.dp, end = 6.dp),
                    event = "MAP_DETAIL_BACK_CLICK",
                    navHostController = navHostController,
                )
                // A missing cover is passed as an empty model rather than null.
                ShImage(
                    model = vm.viewStates.mapCover ?: "",
                    modifier = Modifier.size(25.dp).clip(RoundedCornerShape(7.dp)),
                )
                HorizontalSpace(6.dp)
                // `weight(1f)` gives the tab bar whatever width is left after the back button,
                // cover and spacer. Its `event` receives the tapped tab index.
                // `animateScrollToPage` is a suspend function, so it is launched in the
                // composition-bound scope, which cancels it if the page leaves.
                TabBar(
                    modifier = Modifier.weight(1f).padding(top = 5.dp),
                    datum = list,
                    text = {
                        it.title
                    },
                    pagerState = pagerState,
                    containerSize = 6.dp,
                    selectedTextColor = Color.White,
                    selectedFontWeight = FontWeight.Medium,
                    unselectedFontWeight = FontWeight.Medium,
                    selectedTextSize = 16.sp,
                    unselectedTextSize = 16.sp,
                    downHeight = 5.dp,
                    indicatorColor = color49A972,
                    divider = {},
                    event = {
                        scope.launch {
                            pagerState.animateScrollToPage(it)
                        }
                    },
                )
            }
            // `clipToBounds` stops neighbouring pages from drawing outside this area while a swipe
            // is in progress.
            Column(
                modifier =
                    Modifier
                        .clipToBounds()
                        .padding(top = 8.dp),
            ) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // `it` is the pager's page index, which is mapped to a tab value through
                    // `list`. Any `MapDetailIndex` value other than `GAME` or `ROOM` renders an
                    // empty page.
                    when (list[it].value) {
                        MapDetailIndex.GAME -> {
                            // `onMapOffCallback` and `onRefresh` both dispatch `GetDetail`, so a
                            // map going offline and a pull-to-refresh reload the same detail data.
                            // Room creation uses the loaded map's id, or an empty string if `map`
                            // is still null.
                            AuthorCenterBasicInfoPage(
                                navHostController,
                                banners = vm.viewStates.banners,
                                mapDetail = vm.viewStates.map,
                                downloadMapInfo = vm.viewStates.downloadMapInfo,
                                downloadStatus = vm.viewStates.downloadStatus,
                                loginStatus = vm.viewStates.loginStatus,
                                refreshing = vm.viewStates.refreshing,
                                onMapOffCallback = {
                                    vm.dispatch(
                                        AuthorCenterMapDetailIntent.GetDetail
                                    )
                                },
                                onCreateRoom = {
                                    createRoomVm.dispatch(
                                        CreateRoomUiIntent.CreateRoom(
                                            vm.viewStates.map?.id ?: ""
                                        )
                                    )
                                },
                                onRealNameAuth = {
                                    showRealNameDialog.value = true
                                },
                                onDownloadStart = {
                                    vm.dispatch(
                                        AuthorCenterMapDetailIntent.StartDownload(true)
                                    )
                                },
                                onRefresh = {
                                    vm.dispatch(
                                        AuthorCenterMapDetailIntent.GetDetail
                                    )
                                },
                            )
                        }

                        // The arguments are positional: map, the literal `true`, download info,
                        // login status and download status. The order must follow `RoomListPage`'s
                        // parameter list. Create room and quick join both send the current map id
                        // through `createRoomVm`, with the same empty-string fallback as the game
                        // page.
                        MapDetailIndex.ROOM -> {
                            RoomListPage(
                                navHostController,
                                vm.viewStates.map,
                                true,
                                vm.viewStates.downloadMapInfo,
                                vm.viewStates.loginStatus,
                                vm.viewStates.downloadStatus,
                                onDownloadStart = {
                                    vm.dispatch(
                                        AuthorCenterMapDetailIntent.StartDownload(true)
                                    )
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
                                    showRealNameDialog.value = true
                                },
                                onMapOffCallback = {
                                    vm.dispatch(
                                        AuthorCenterMapDetailIntent.GetDetail
                                    )
                                },
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }
    // The dialog stays shown while the flag is true, and each of its three exits clears the flag.
    // On confirm, navigation to real-name verification is requested before the flag is reset, so
    // the dialog closes in the same click.
    if (showRealNameDialog.value) {
        CommonDialog(
            title = "需进行实名认证才可进入房间",
            confirmText = "实名认证",
            cancelText = "取消",
            onConfirm = {
                navHostController.navigate(
                    CreateRouteUtils.realNameVerify(),
                )
                showRealNameDialog.value = false
            },
            onCancel = {
                showRealNameDialog.value = false
            },
            onDismiss = {
                showRealNameDialog.value = false
            },
        )
    }
}
