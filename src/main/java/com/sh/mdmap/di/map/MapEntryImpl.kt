/*
 * Implements the MapEntry interface by forwarding each call to the map module's pages, item
 * components and request helpers, so other modules can show map screens and trigger map actions
 * through one injected object. The composable methods hand their arguments to a page or item
 * composable, and the two request methods call GameRequestUtils and run the caller's callback from
 * its completion lambda. The room item methods fill every argument the caller does not supply with
 * fixed defaults instead of live player state.
 */
package com.sh.mdmap.di.map

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.consts.MapLevelLimitType
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.common.bean.PlayerMapLevel
import com.sh.commondata.api.common.bean.RoomData
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.common.bean.Tag
import com.sh.mdmap.ui.component.CommonMapItem
import com.sh.mdmap.ui.page.GameHomePage
import com.sh.mdmap.ui.page.GameSearchResultPage
import com.sh.mdmap.ui.page.UserMapCommentPage
import com.sh.mdmap.ui.page.UserMapListPage
import com.sh.mdmap.utils.GameRequestUtils
import com.sh.mwgame.ui.component.RoomListChildItem
import com.sh.mwgame.ui.page.PlaceItem
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MapEntryImpl @Inject constructor() : MapEntry {

    @Composable
    override fun GetCommentList(
        navController: NavHostController,
        userId: String,
        listNeedToRefresh: Boolean,
        blackStatus: Boolean,
        refresh: Boolean,
        resetRefresh: () -> Unit,
        scrollToTop: (Boolean) -> Unit
    ) {
        // The caller's callbacks are wrapped in new lambdas that forward to them, rather than
        // being passed as they are.
        UserMapCommentPage(
            navController,
            userId,
            blackStatus,
            listNeedToRefresh,
            refresh,
            { resetRefresh() },
            { scrollToTop(it) }
        )
    }

    override fun testReserve(mapId: String, onReserveSuccess: () -> Unit) {
        // onReserveSuccess runs only when GameRequestUtils.testReserve invokes its completion
        // lambda, so that helper decides when or whether it fires.
        GameRequestUtils.testReserve(mapId) { onReserveSuccess() }
    }

    override fun collectMap(mapId: String, collect: Boolean, onSuccess: () -> Unit) {
        // The collect flag is passed through to choose the action GameRequestUtils.collectMap
        // performs, and onSuccess runs from its completion lambda.
        GameRequestUtils.collectMap(
            mapId, collect
        ) { onSuccess() }
    }

    @Composable
    override fun GetGameSearchResultPage(
        navController: NavHostController,
        keyword: String
    ) {
        GameSearchResultPage(navController, keyword)
    }

    @Composable
    override fun GetGameHomePage(
        navController: NavHostController,
        resetFilter: Boolean,
        onResetComplete: () -> Unit
    ) {
        // onResetComplete is passed as is, so the home page itself tells the caller when it has
        // handled resetFilter.
        GameHomePage(
            navHostController = navController,
            resetFilter = resetFilter,
            onResetComplete = onResetComplete
        )
    }

    @Composable
    override fun GetMapItem(
        navController: NavHostController,
        mapId: String,
        mapCover: String,
        mapName: String,
        isTesting: Boolean,
        tags: List<Tag>,
        score: String,
    ) {
        CommonMapItem(
            navController,
            mapId,
            mapCover,
            mapName,
            isTesting,
            tags,
            score,
        )
    }

    // The map module has no content of its own to compose here.
    @Composable
    override fun CreateCompose(navHostController: NavHostController) {
    }

    @Composable
    override fun GetUserMapList(
        navController: NavHostController,
        userId: String,
        refresh: Boolean,
        resetRefresh: () -> Unit,
        scrollToTop: (Boolean) -> Unit
    ) {
        // Unlike GetCommentList, the callbacks here are passed directly without wrapping.
        UserMapListPage(
            navController,
            userId,
            refresh,
            resetRefresh,
            scrollToTop
        )
    }

    @Composable
    override fun GetRoomListItem(
        room: RoomInfo,
        scaleRate: Float
    ) {
        // The player level is fixed to the NONE limit type at level 0, so the item is drawn
        // without the viewer's own map level.
        RoomListChildItem(
            room = room,
            playerLevel = PlayerMapLevel(MapLevelLimitType.NONE.type, 0),
            scale = scaleRate
        )
    }

    @Composable
    override fun GetRoomPlaceItem(place: RoomData.Place, scaleRate: Float) {
        // The border shows only when the place has no player or its player has no placeBg; for
        // example, a place with a player whose placeBg is set gets a transparent border.
        Box(
            modifier = Modifier
                .background(Color.White.copy(alpha = 0.05f))
                .border(
                    width = 1.dp,
                    color = if (place.player?.placeBg == null) {
                        Color.White.copy(alpha = 0.1f)
                    } else {
                        Color.Transparent
                    }
                )
        ) {
            // The current user's uid is read from the cache, with an empty string used when it is
            // null. Every other argument is a constant, the download status is always INSTALLED,
            // and both event lambdas ignore their arguments, so user actions on this item lead
            // nowhere.
            PlaceItem(
                place,
                CacheUserUtils.getCacheUser().uid ?: "",
                0,
                false,
                null,
                0,
                scaleRate,
                MapDownloadStatus.INSTALLED,
                { _, _, _ -> },
                { _, _ -> }
            )
        }
    }
}
