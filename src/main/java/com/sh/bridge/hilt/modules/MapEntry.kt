package com.sh.bridge.hilt.modules

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.ModuleComposeEntry
import com.sh.commondata.api.common.bean.RoomData
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.common.bean.Tag

interface MapEntry : ModuleComposeEntry {

    /**
     * Only success is reported back, through onSuccess.
     */
    fun collectMap(mapId: String, collect: Boolean, onSuccess: (() -> Unit))

    @Composable
    fun GetCommentList(
        navController: NavHostController,
        mapId: String,
        refresh: Boolean,
        showCommentInput: Boolean,
        showSpacer: Boolean,
        onRefresh: () -> Unit,
        onLoaded: (Boolean) -> Unit,
    )

    @Composable
    fun GetGameHomePage(navController: NavHostController, resetFilter: Boolean, onResetComplete: () -> Unit)

    @Composable
    fun GetGameSearchResultPage(
        navController: NavHostController,
        keyword: String
    )

    /**
     * Takes map fields separately, unlike HomeMapItemEntry.GetMapItem, which takes a whole
     * MapInfo.
     */
    @Composable
    fun GetMapItem(
        navController: NavHostController,
        mapId: String,
        name: String,
        coverUrl: String,
        isUserCollected: Boolean,
        tagList: List<Tag>,
        description: String,
    )

    /**
     * Both room items take screenHeight as a Float rather than a Dp.
     */
    @Composable
    fun GetRoomListItem(data: RoomInfo, screenHeight: Float)

    @Composable
    fun GetRoomPlaceItem(data: RoomData.Place, screenHeight: Float)

    /**
     * userId is a String here, while CommunityEntry.GetArticleList takes an Int?.
     */
    @Composable
    fun GetUserMapList(
        navController: NavHostController,
        userId: String,
        refresh: Boolean,
        onRefresh: () -> Unit,
        onLoaded: (Boolean) -> Unit,
    )

    /**
     * Reports only success, through onReserveSuccess.
     */
    fun testReserve(
        mapId: String,
        onReserveSuccess: () -> Unit
    )
}
