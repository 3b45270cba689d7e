/*
 * Shows one room list as a three-column paged grid inside pull-to-refresh, backed by a
 * RoomListViewModel and driven by its intents. The search text, resume events and the view model's
 * autoRefresh flag all trigger refreshes of the paged list. Two effects return the refresh
 * indicator to its default state once loading ends. Joining goes through JoinRoom intents, and the
 * password dialog is shown while the view state asks for it.
 */
package com.sh.mwgame.ui.page.h

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.withResumed
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreGridLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.manager.DownloadMapInfo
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
fun H_RoomGridPage(
    navHostController: NavHostController,
    mapDetail: MapDetail? = null,
    isAuthor: Boolean = false,
    gameInfo: DownloadMapInfo,
    roomArea: String = RoomArea.LIST.value,
    roomStatus: String?=null,
    searchText:String="",
    vm: RoomListViewModel = hiltViewModel<RoomListViewModel, RoomListViewModel.RoomListViewModelFactory>(key = "RoomListViewModel_$roomStatus") {
        // The view model key includes only roomStatus, so each status gets its own instance. A
        // later change of roomArea with the same status reuses the instance created with the old
        // area.
        it.create(
            roomStatus,
            roomArea
        )
    }
) {
    val roomList = vm.pager.collectAsLazyPagingItems()
    val pullRefreshState = rememberPullToRefreshState()

    // Runs on first composition and again whenever searchText changes, passing the text to the
    // view model.
    LaunchedEffect(searchText){
        vm.dispatch(RoomListIntent.SearchRoom(searchText))
    }
    // Keyed on the lifecycle owner, so this does not rerun while the same owner stays. withResumed
    // waits until the lifecycle is at least resumed, then triggers a single refresh.
    LocalLifecycleOwner.current.apply {
        LaunchedEffect(this) {
            lifecycle.withResumed {
                launch {
                    roomList.refresh()
                    Log.d("TAG", "onResume")
                }
            }
        }
    }
    // Restarts whenever the paging refresh state changes. Once loading finishes or fails, it waits
    // 500 ms before resetting the indicator, and a new state arriving during the delay cancels the
    // pending reset.
    LaunchedEffect(roomList.loadState.refresh){
        if(roomList.loadState.refresh is LoadState.NotLoading || roomList.loadState.refresh is LoadState.Error){
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // A second reset path, driven by the view model's own refreshing flag rather than the paging
    // load state.
    LaunchedEffect(vm.viewStates.refreshing) {
        if(!vm.viewStates.refreshing){
            delay(500)
            pullRefreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }
    //autoRefresh 为 true 时刷新列表
    LaunchedEffect(vm.viewStates.autoRefresh) {
        if(vm.viewStates.autoRefresh){
            roomList.refresh()
            // Clearing the flag lets a later true value change the key again and trigger another
            // refresh.
            vm.dispatch(RoomListIntent.ResetAutoRefresh)
        }
    }
    PullToRefreshLayout(
        modifier = Modifier.fillMaxSize(),
        pullRefreshLayoutState = pullRefreshState,
        onRefresh = remember(roomList) {
            { roomList.refresh() }
        }
    ) {
        // Each grid cell builds its own join callback from the item's mapId. The room id and
        // optional password come from RoomListItem.
        LoadMoreGridLayout(
            modifier = Modifier
                .padding(start = 50.dp, top = 10.dp, end = 50.dp)
                .fillMaxSize(),
            lazyPagingItems = roomList,
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalArrangement =  Arrangement.spacedBy(7.dp),
            columnCount = 3
        ) { _, item ->
            val jump = remember(vm,item) {
                { roomId: String, pwd: String? ->
                    vm.dispatch(
                        RoomListIntent.JoinRoom(
                            item.mapId,
                            roomId,
                            pwd
                        )
                    )
                }
            }
            RoomListItem(
                area =roomArea,
                isAuthor =isAuthor,
                mapDetail = mapDetail,
                mapInfo = gameInfo,
                room = item,
                scaleRate = 0.7f,
                onJoinRoom = jump
            )
        }
    }

    // LaunchedEffect(Unit) sits inside this branch, so the report is sent each time the dialog
    // enters composition, not once per page.
    if (vm.viewStates.showPasswordDialog) {
        LaunchedEffect(Unit) {
            vm.dispatch(ReportLogIntent(log = "MAP_DETAIL_ROOM_PASSWORD_DIALOG_SHOW"))
        }
        RoomPasswordDialog(
            password = vm.viewStates.password,
            onChangePassword = remember(vm) {{
                vm.dispatch(RoomListIntent.ChangePassword(it))
            }},
            onConfirm = remember(vm) {{
                // The dialog sits outside the grid, so the map id and room id come from view state
                // recorded on the last click. The entered password is passed as the argument.
                vm.dispatch(RoomListIntent.JoinRoom(vm.viewStates.mapId, vm.viewStates.lastClickRoomId, it))
            }},
            onDismissRequest = remember(vm) {{
                vm.dispatch(RoomListIntent.ShowPasswordDialog(false))
            }},
            onCancel = remember(vm) {{
                vm.dispatch(RoomListIntent.ShowPasswordDialog(false))
            }}
        )
    }
}
