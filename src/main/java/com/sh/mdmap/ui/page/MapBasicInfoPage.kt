package com.sh.mdmap.ui.page

import android.util.Log
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.banner.BannerData
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.ui.dialog.MapUpdateDescDialog
import com.sh.mdmap.viewmodel.MapBasicInfoUiIntent
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel
import com.sh.mwgame.bean.MapDetailDiamond
import com.sh.mwgame.consts.DetailMapDownloadStatus
import kotlinx.coroutines.delay

@Composable
fun MapBasicInfoPage(
    banners: List<BannerData>,
    detail: MapDetail?,
    hasExpBook: Boolean,
    chatRoomMemberCount: Int,
    downloadMapInfo: DownloadMapInfo,
    loginStatus: Boolean,
    downloadStatus: DetailMapDownloadStatus,
    serviceTime: Long,
    diamonds: List<MapDetailDiamond>,
    navHostController: NavHostController = rememberNavController(),
    vm: MapBasicInfoViewModel = hiltViewModel(),
    refreshing: Boolean = false,
    onSign: () -> Unit,
    onRefresh: (() -> Unit)? = null,
    onLike: () -> Unit,
    onFollow: () -> Unit,
    onCreateRoom: () -> Unit,
    onQuickJoin: () -> Unit,
    onAuthorClick: () -> Unit,
    onReservation: () -> Unit,
    onApplyTest: () -> Unit,
    goCommentTab: () -> Unit,
    onRealNameAuth: () -> Unit,
    onDownloadStart: () -> Unit,
    onMapOffCallback: () -> Unit,
    onLevelExpAdd: () -> Unit
) {
    val model = vm
    Log.e("TAG", "MapBasicInfoPage")

    // Keyed on Unit, so the open report and the initial load run once when the page enters
    // composition, not on recomposition; the close report is sent when it leaves.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("MAP_DETAIL_DETAIL_OPEN"))
        model.dispatch(InitDataIntent())
        onDispose {
            model.dispatch(ReportLogIntent("MAP_DETAIL_DETAIL_CLOSE"))
        }
    }
    val pullRefreshState = rememberPullToRefreshState()

    val listState = rememberLazyListState()

    val scope = rememberCoroutineScope()


    // Reset the refresh indicator shortly after refreshing ends
    LaunchedEffect(refreshing) {
        if (!refreshing) {
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    PullToRefreshLayout(
        pullRefreshState = pullRefreshState,
        onRefresh = remember(onRefresh, model) {
            {
                onRefresh?.invoke()
                model.dispatch(InitDataIntent())
            }
        }
    ) {

        // 基础信息
        MapBasicInfoPageLambda3(
            listState = listState,
            detail = detail,
            model = model,
            banners = banners,
            scope = scope,
            onLike = onLike,
            onAuthorClick = onAuthorClick,
            onReservation = onReservation,
            controller = navHostController,
            hasExpBook = hasExpBook,
            loginStatus = loginStatus,
            onLevelExpAdd = onLevelExpAdd,
            chatRoomMemberCount = chatRoomMemberCount,
            diamonds = diamonds,
            onSign = onSign,
            serviceTime = serviceTime,
            goCommentTab = goCommentTab,
            downloadMapInfo = downloadMapInfo,
            downloadStatus = downloadStatus,
            onFollow = onFollow,
            onCreateRoom = onCreateRoom,
            onQuickJoin = onQuickJoin,
            onApplyTest = onApplyTest,
            onRealNameAuth = onRealNameAuth,
            onDownloadStart = onDownloadStart,
            onMapOffCallback = onMapOffCallback
        )
    }

    /* region ================================================== 更新说明 dialog ================================================== */
    if (model.viewStates.updateDescDialogShow) {
        // With no detail loaded, the dialog gets empty text and a 0 timestamp instead of null.
        MapUpdateDescDialog(
            versionNum = detail?.versionNum ?: "",
            versionUpdatedTime = detail?.versionUpdatedTime ?: 0L,
            updateLog = detail?.updateLog ?: "",
            onDismiss = remember(model) {
                {
                    // This intent toggles the flag; the dialog only shows while the flag is true,
                    // so dismissing hides it.
                    model.dispatch(MapBasicInfoUiIntent.SwitchUpdateDescDialogStatus)
                }
            }
        )
    }
}
