/*
 * Map contract for other modules: plain calls act on a map by id and report only success through a
 * callback, while composables draw pages, list items and user lists from flags and data that the
 * caller passes in.
 */
package com.sh.bridge.hilt.modules

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.ModuleComposeEntry
import com.sh.commondata.api.common.bean.RoomData
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.common.bean.Tag

interface MapEntry : ModuleComposeEntry {

    /**
     * The caller hears only of success, through onSuccess.
     */
    fun collectMap(mapId: String, collect: Boolean, onSuccess: (() -> Unit))

    /**
     * Refresh works as a handshake: refresh asks for a reload, resetRefresh lets the caller clear
     * its flag, and scrollToTop reports whether the list is at its top.
     */
    @Composable
    fun GetCommentList(
        navController: NavHostController,
        userId: String,
        listNeedToRefresh: Boolean,
        blackStatus: Boolean,
        refresh: Boolean,
        resetRefresh: () -> Unit,
        scrollToTop: (Boolean) -> Unit,
    )

    /**
     * resetFilter acts as a one-shot request, and onResetComplete lets the caller lower that flag
     * once the page has handled it.
     */
    @Composable
    fun GetGameHomePage(navController: NavHostController, resetFilter: Boolean, onResetComplete: () -> Unit)

    @Composable
    fun GetGameSearchResultPage(
        navController: NavHostController,
        keyword: String
    )

    /**
     * Takes the map's fields one by one instead of a MapInfo, unlike the home map item entry.
     */
    @Composable
    fun GetMapItem(
        navController: NavHostController,
        mapId: String,
        mapCover: String,
        mapName: String,
        isTesting: Boolean,
        tags: List<Tag>,
        score: String,
    )

    @Composable
    fun GetRoomListItem(room: RoomInfo, scaleRate: Float)

    @Composable
    fun GetRoomPlaceItem(place: RoomData.Place, scaleRate: Float)

    @Composable
    fun GetUserMapList(
        navController: NavHostController,
        userId: String,
        refresh: Boolean,
        resetRefresh: () -> Unit,
        scrollToTop: (Boolean) -> Unit,
    )

    fun testReserve(
        mapId: String,
        onReserveSuccess: () -> Unit
    )
}
