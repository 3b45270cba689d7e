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

@Composable
fun H_MapDetailPage(
    navHostController: NavHostController,
    vm: MapDetailViewModel = hiltViewModel(),
    basicInfoVm: MapBasicInfoViewModel = hiltViewModel(),
    createRoomVm: CreateRoomViewModel = hiltViewModel(),
    index: Int
) {
    // Keyed on Unit, so init and the open log are sent once each time the page enters composition,
    // not on every recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(InitDataIntent())
        vm.dispatch(ReportLogIntent("MAP_DETAIL_OPEN", mutableMapOf("mapId" to vm.mapId)))
        onDispose {
        }
    }

    val mMap = vm.viewStates.map

    // A null map (not loaded yet) gets the full four-tab list; if it then loads as a test map, the
    // list shrinks to three and the pager count follows list.size.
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
    val scope = rememberCoroutineScope()
    //实名认证窗口是否显示存储
    var showNameVerifyDialog by remember { mutableStateOf(false) }

    // Test maps have no ranking tab, so a requested index at or past RANKING falls back to the
    // index just before it.
    val curIndex = if (mMap?.isTestMap == true && index >= H_MapDetailIndex.RANKING.index)
        H_MapDetailIndex.RANKING.index - 1 else index

    // initialPage is only read when the state is first remembered; later changes to curIndex do
    // not move the pager.
    val pageState = rememberPagerState(
        initialPage = curIndex
    ) { list.size }

    H_ShCommonPageNoTitleBar {
        H_MapDetailContent(
            vm,
            navHostController,
            basicInfoVm,
            createRoomVm,
            list,
            pageState,
            scope,
            { showNameVerifyDialog = it },
            representedModifier = this
        )
    }

    //实名认证
    if (showNameVerifyDialog) {
        CommonDialog(
            messageContent = "需进行实名认证才可进入房间",
            confirmText = "实名认证",
            dismissText = "取消",
            onConfirmClick = {
                navHostController.navigate(CreateRouteUtils.realNameVerify())
                showNameVerifyDialog = false
            },
            onDismiss = {
                showNameVerifyDialog = false
            },
            onDismissRequest = {
                showNameVerifyDialog = false
            }
        )
    }
    //签到
    if (vm.viewStates.signDialog) {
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
        MapSignSuccessDialog(vm.viewStates.signSuccessReward) {
            vm.dispatch(MapDetailIntent.HideSignSuccessDialog)
        }
    }
    //分享
    if (vm.viewStates.shareDialog) {
        H_CommonShareDialog(
            shareInfo = vm.viewStates.shareInfo,
            callback = object : CommonShareCallback {
                override fun onSuccess(sharePlatForm: SharePlatform) {
                    super.onSuccess(sharePlatForm)
                    // Guests can still share, but only a logged-in user's share is reported as
                    // ShareSuccess.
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
        CommonDialog(
            messageContent = "当前无合适房间，您可自己创建一个",
            confirmText = "创建",
            dismissText = "取消",
            onConfirmClick = {
                onNoRoomConfirm(createRoomVm, vm)
            },
            onDismiss = {
                createRoomVm.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
            },
            onDismissRequest = {
                createRoomVm.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
            }
        )
    }
    //使用经验书
    if (vm.viewStates.showExpBookSelectDialog) {
        // With no books the dialog is not drawn, yet the show flag stays set. This is the last
        // block, so the early return skips nothing else.
        if (vm.viewStates.expBooks.isEmpty())
            return
        UseMapEXPBookDialog(
            vm.viewStates.expBooks,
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
