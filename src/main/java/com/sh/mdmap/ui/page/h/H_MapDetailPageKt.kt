/*
 * Connects the map detail screen's tab pager to its view models. A tab click logs a report event
 * through MapDetailViewModel, then animates the pager to the chosen page. tabContent picks the
 * composable for each pager page from the tab list entry and passes it fields read from the detail
 * view state. The room helpers send the current map id to CreateRoomViewModel as create or
 * quick-join intents, using an empty id when none is set.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.sh.bridge.consts.h.H_MapDetailIndex
import com.sh.commondata.api.game.bean.MapCommentBean
import com.sh.core.base.ReportLogIntent
import com.sh.mdmap.viewmodel.MapDetailIntent
import com.sh.mdmap.viewmodel.MapDetailViewModel
import com.sh.mwgame.ui.page.h.H_RoomListPage
import com.sh.mwgame.viewmodel.CreateRoomUiIntent
import com.sh.mwgame.viewmodel.CreateRoomViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableLongState

//页签点击
private fun onTabClick(
    mapDetailModel: MapDetailViewModel,
    scope: CoroutineScope,
    pagerState: PagerState,
    tarIndex: Int,
) {
    // The report name is chosen by comparing tarIndex with each H_MapDetailIndex entry's index. An
    // index that matches no entry still dispatches a report, with an empty string as its name.
    mapDetailModel.dispatch(
        ReportLogIntent(
            if (tarIndex == H_MapDetailIndex.GAME.index) {
                "MAP_DETAIL_TAB_DETAIL_CLICK"
            } else if (tarIndex == H_MapDetailIndex.ROOM.index) {
                "MAP_DETAIL_TAB_ROOM_CLICK"
            } else if (tarIndex == H_MapDetailIndex.COMMENT.index) {
                "MAP_DETAIL_TAB_COMMENT_CLICK"
            } else if (tarIndex == H_MapDetailIndex.RANKING.index) {
                "MAP_DETAIL_TAB_RANK_CLICK"
            } else ""
        )
    )
    // animateScrollToPage suspends, so it runs in the given scope. The report is dispatched before
    // the scroll is launched.
    scope.launch {
        pagerState.animateScrollToPage(tarIndex)
    }

}

//tab各页面展示
@Composable
internal fun tabContent(
    list: List<MapDetailTab>,
    controller: NavHostController,
    mapDetailModel: MapDetailViewModel,
    showNameVerifyDialog: MutableState<Boolean>,
    scope: PagerScope,
    page: Int,
) {
    // The page shown comes from list[page].value, not from the pager index itself, so it must be a
    // valid index into list.
    when (list[page].value) {
        // hasExpBook is true only when expBooks is non-empty. Both callbacks just dispatch intents
        // back to the same view model.
        H_MapDetailIndex.GAME -> {
            H_MapBasicInfoPage(
                navHostController = controller,
                mapDetail = mapDetailModel.viewStates.map,
                hasExpBook = mapDetailModel.viewStates.expBooks.isNotEmpty(),
                loginStatus = mapDetailModel.viewStates.loginStatus,
                onRecommend = {
                    mapDetailModel.dispatch(MapDetailIntent.RecommendMap)
                },
                onLevelExpAdd = {
                    mapDetailModel.dispatch(MapDetailIntent.ShowExpBooks)
                }
            )
        }

        // Real-name auth here only sets the caller-supplied showNameVerifyDialog to true. Nothing
        // in this function sets it back to false.
        H_MapDetailIndex.ROOM -> {
            H_RoomListPage(
                navHostController = controller,
                mapDetail = mapDetailModel.viewStates.map,
                downloadMapInfo = mapDetailModel.viewStates.downloadMapInfo,
                onRealNameAuth = {
                    //显示底部跳转地图房间tab的入口
                    showNameVerifyDialog.value = true
                }
            )

        }

        // Before the map has loaded, the comment page still composes, with an empty id, name and
        // icon, a serviceTime of 0 and a default MapCommentBean.
        H_MapDetailIndex.COMMENT -> {
            H_MapCommentPage(
                navHostController = controller,
                mapId = mapDetailModel.viewStates.map?.id ?: "",
                mapName = mapDetailModel.viewStates.map?.name ?: "",
                mapIcon = mapDetailModel.viewStates.map?.icon ?: "",
                serviceTime = mapDetailModel.viewStates.serviceTime ?: 0L,
                mapComment = mapDetailModel.viewStates.map?.mapComment
                    ?: MapCommentBean()
            )
        }

        // The ranking page gets only the map id, which is empty while viewStates.map is null.
        H_MapDetailIndex.RANKING -> {
            H_MapUserRankPage(
                navHostController = controller,
                mapId = mapDetailModel.viewStates.map?.id ?: "",
            )
        }
    }
}

//从地图详情页创建房间
internal fun createRoomFromMap(
    viewModel: CreateRoomViewModel,
    mapDetailModel: MapDetailViewModel,
) {
    // The id comes from the loaded map in viewStates, so a call made before loading sends an empty
    // id.
    viewModel.dispatch(
        CreateRoomUiIntent.CreateRoom(
            mapId = mapDetailModel.viewStates.map?.id ?: ""
        )
    )
}

//从地图详情页快速加入房间
internal fun quickJoinFromMap(
    viewModel: CreateRoomViewModel,
    mapDetailModel: MapDetailViewModel,
) {
    // Same id source as createRoomFromMap, but it sends a QuickJoin intent instead of CreateRoom.
    viewModel.dispatch(
        CreateRoomUiIntent.QuickJoin(
            mapId = mapDetailModel.viewStates.map?.id ?: ""
        )
    )
}

/**
 * Unlike createRoomFromMap, this reads mapDetailModel.mapId directly, so it does not depend on
 * viewStates.map being loaded.
 */
internal fun createRoomByMapId(
    viewModel: CreateRoomViewModel,
    mapDetailModel: MapDetailViewModel,
) {
    viewModel.dispatch(
        CreateRoomUiIntent.CreateRoom(
            mapId = mapDetailModel.mapId ?: ""
        )
    )
    //开始创建房间后，关闭无房间弹窗
    viewModel.dispatch(CreateRoomUiIntent.CloseNoRoomDialog)
}

/**
 * Overwrites the state's longValue with l. Compose readers of that state see the new value on
 * their next recomposition.
 */
private fun setBannerVideoStateFirst(state: MutableLongState, l: Long) {
    state.longValue = l
}


/**
 * Performs the same write as setBannerVideoStateFirst, on whichever state the caller passes in.
 */
private fun setBannerVideoStateSecond(state: MutableLongState, l: Long) {
    state.longValue = l
}
