/*
 * Shows a paged, pull-to-refresh list of rooms for a map, using a RoomListViewModel created for
 * the given roomStatus and area, and sends joins, password edits and report logs to it as intents.
 * The paging items are refreshed on each resume, on a manual pull, and whenever the view model
 * raises autoRefresh. The pull indicator returns to Default half a second after the paging refresh
 * ends or fails, or after the view model's refreshing flag turns false. A password dialog is shown
 * while the view state asks for it, and confirming it retries the join with the map and room held
 * in that state.
 */
package com.sh.mwgame.ui.page.h

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.manager.DownloadMapInfo
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.core.base.ReportLogIntent
import com.sh.mwgame.consts.RoomArea
import com.sh.mwgame.ui.component.RoomListItem
import com.sh.mwgame.ui.dialog.RoomPasswordDialog
import com.sh.mwgame.viewmodel.RoomListIntent
import com.sh.mwgame.viewmodel.RoomListViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun H_RoomListPage(
    navHostController: NavHostController,
    mapDetail: MapDetail?,
    isAuthor: Boolean = false,
    downloadMapInfo: DownloadMapInfo,
    area: String? = RoomArea.LIST.value,
    roomStatus: String? = null,
    vm: RoomListViewModel = hiltViewModel<RoomListViewModel, RoomListViewModel.RoomListViewModelFactory>(
        key = "RoomListViewModel_$roomStatus"
    ) {
        // The key contains only roomStatus, so pages with the same status but a different area get
        // the same view model, and the area from its first creation stays in effect.
        it.create(roomStatus, area)
    },
    onRealNameAuth: () -> Unit,
) {
    val items = vm.pager.collectAsLazyPagingItems()
    val state = rememberPullToRefreshState()

    // Keyed on Unit, so the open event is sent once when the page enters composition and the close
    // event once when it leaves.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MAP_DETAIL_ROOM_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MAP_DETAIL_ROOM_CLOSE"))
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Reload the list each time the page reaches the resumed state
    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle runs its block each time the owner is resumed and cancels it when
        // the owner pauses.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            launch {
                items.refresh()
                Log.d("TAG", "onResume")
            }
        }
    }

    // Reruns on every change of the refresh load state; Loading is skipped, so the indicator stays
    // up until the load finishes or fails.
    LaunchedEffect(items.loadState.refresh) {
        if (items.loadState.refresh is LoadState.NotLoading || items.loadState.refresh is LoadState.Error) {
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // Covers refreshes that the view model tracks itself rather than through the paging load
    // state.
    LaunchedEffect(vm.viewStates.refreshing) {
        if (!vm.viewStates.refreshing) {
            delay(500)
            state.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // ResetAutoRefresh clears the flag so that the next request changes the key again; left true,
    // a later request would not relaunch this effect.
    LaunchedEffect(vm.viewStates.autoRefresh) {
        if (vm.viewStates.autoRefresh) {
            items.refresh()
            vm.dispatch(RoomListIntent.ResetAutoRefresh)
        }
    }

    PullToRefreshLayout(
        modifier = Modifier.fillMaxSize(),
        pullRefreshLayoutState = state,
        onRefresh = {
            items.refresh()
        }
    ) {
        // The empty slot draws nothing, so an empty list shows a blank area.
        LoadMoreLayout(modifier = Modifier
            .padding(top = 10.dp)
            .fillMaxSize(),
            empty = {
            },
            lazyPagingItems = items
        ) { index, item ->
            Box(contentAlignment = Alignment.TopStart) {
                RoomListItem(
                    isAuthor = isAuthor,
                    mapDetail = mapDetail,
                    mapInfo = downloadMapInfo,
                    room = item,
                    onRealNameAuth = onRealNameAuth,
                    onJoinRoom = { roomId, roomPassword ->
                        vm.dispatch(RoomListIntent.JoinRoom(item.mapId, roomId, roomPassword))
                    }
                )
            }
            VerticalSpace(16.dp)
        }
    }

    if (vm.viewStates.showPasswordDialog) {
        // Sits inside the if, so the show event is logged each time the dialog enters composition,
        // including after it is hidden and shown again.
        LaunchedEffect(Unit) {
            vm.dispatch(ReportLogIntent("MAP_DETAIL_ROOM_PASSWORD_DIALOG_SHOW"))
        }
        RoomPasswordDialog(
            password = vm.viewStates.password,
            onChangePassword = {
                vm.dispatch(RoomListIntent.ChangePassword(it))
            },
            onConfirm = {
                vm.dispatch(RoomListIntent.JoinRoom(vm.viewStates.mapId, vm.viewStates.lastClickRoomId, it))
            },
            onDismissRequest = {
                vm.dispatch(RoomListIntent.ShowPasswordDialog(false))
            },
            onCancel = {
                vm.dispatch(RoomListIntent.ShowPasswordDialog(false))
            }
        )
    }
}
