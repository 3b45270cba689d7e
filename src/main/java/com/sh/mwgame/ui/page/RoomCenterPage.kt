/*
 * Shows a lobby room list split into three swiped or tapped tabs, each a RoomListPage filtered by
 * room status. A saveable tab index and the pager state are kept in step by two LaunchedEffects,
 * so a tab tap scrolls the pager and a swipe updates the index. Any page can ask for real-name
 * verification through onRealNameAuth, which sets a shared flag that shows a CommonDialog. The
 * page's opening and closing are each logged once.
 */
package com.sh.mwgame.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.manager.LoginManager
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.FirstTabBar
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.mwgame.consts.RoomArea
import com.sh.mwgame.consts.RoomStatus

/**
 * 游戏房间 查看房间(游戏列表)
 */
@Composable
fun RoomCenterPage(
    navHostController: NavHostController
) {
    // Keyed on Unit, so the open log fires once when the page enters composition and the close log
    // fires once when it leaves. Recomposition does not repeat either log.
    DisposableEffect(Unit) {
        reportPageLog("ROOM_CENTER_OPEN")
        onDispose {
            reportPageLog("ROOM_CENTER_CLOSE")
        }
    }
    // Title order must match the page indices handled in the when below. pageCount reads this
    // list's size, so a title added without a matching branch gives a blank page.
    val titleList = listOf(
        "全部房间", "组队中", "游戏中"
    )
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = {
            titleList.size
        }
    )
    // This index is saved across recreation and is the one value the tab bar writes.
    val currentPage = rememberSaveable { mutableIntStateOf(0) }
    // Restarts whenever the index changes. For example, tapping the third tab sets the index to 2,
    // and this effect calls scrollToPage(2), which jumps there without animation.
    LaunchedEffect(currentPage.intValue) {
        pagerState.scrollToPage(currentPage.intValue)
    }
    // After a swipe to page 1, this writes 1 back to the index. The effect above then restarts and
    // scrolls to page 1, which the pager already shows.
    LaunchedEffect(pagerState.currentPage) {
        currentPage.intValue = pagerState.currentPage
    }
    // Held with plain remember, so an open dialog is not restored after recreation.
    val shouldShowDialog = remember {
        mutableStateOf(false)
    }
    Scaffold { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ZjmsPlatformTheme.colors.pageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        top = innerPadding.calculateTopPadding()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpace(30.dp)
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The final lambda only records the tapped index, and the scroll happens in
                    // the effect above. The second argument shows each title as its own text.
                    FirstTabBar(
                        titleList,
                        { item -> item },
                        pagerState,
                        Modifier
                            .padding(start = 7.dp)
                            .weight(1f),
                        { currentPage.intValue = it }
                    )
                }
                HorizontalPager(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxSize()
                        .clipToBounds(),
                    state = pagerState
                ) { page ->
                    when (page) {
                        0 -> {
                            // Unlike pages 1 and 2, this page passes no roomStatus. The login
                            // state is read from LoginManager when the page composes and handed
                            // over as a plain Boolean.
                            RoomListPage(
                                navHostController = navHostController,
                                area = RoomArea.LOBBY.value,
                                downloadMapInfo = DownloadMapInfo.Empty,
                                loginStatus = LoginManager.isLogin(),
                                onRealNameAuth = {
                                    shouldShowDialog.value = true
                                }
                            )
                        }

                        // Each status is passed to RoomListPage as a string made with toString().
                        1 -> {
                            RoomListPage(
                                navHostController = navHostController,
                                roomStatus = RoomStatus.NONE.status.toString(), //组队房
                                area = RoomArea.LOBBY.value,
                                downloadMapInfo = DownloadMapInfo.Empty,
                                loginStatus = LoginManager.isLogin(),
                                onRealNameAuth = {
                                    shouldShowDialog.value = true
                                }
                            )
                        }

                        2 -> {
                            RoomListPage(
                                navHostController = navHostController,
                                roomStatus = RoomStatus.GAMING.status.toString(), //游戏中房
                                area = RoomArea.LOBBY.value,
                                downloadMapInfo = DownloadMapInfo.Empty,
                                loginStatus = LoginManager.isLogin(),
                                onRealNameAuth = {
                                    shouldShowDialog.value = true
                                }
                            )
                        }
                    }
                }
            }
        }
    }
    // Composed after the Scaffold, so the dialog sits outside the page layout. Confirm navigates
    // to the real-name verification route and then clears the flag. Dismiss and cancel also clear
    // it, so the next onRealNameAuth call can show the dialog again.
    if (shouldShowDialog.value) {
        CommonDialog(
            message = "需进行实名认证才可进入房间",
            confirmText = "实名认证",
            cancelText = "取消",
            onConfirm = {
                navHostController.navigate(CreateRouteUtils.realNameVerify())
                shouldShowDialog.value = false
            },
            onDismiss = {
                shouldShowDialog.value = false
            },
            onCancel = {
                shouldShowDialog.value = false
            }
        )
    }
}
