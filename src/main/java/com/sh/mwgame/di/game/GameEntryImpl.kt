/*
 * Supplies this module's Compose content through the shared GameEntry contract. CreateCompose
 * renders RoomCenterPage with the caller's navigation controller, and VideoBg renders H_BgVideo;
 * one singleton instance serves every injection.
 */
package com.sh.mwgame.di.game

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.modules.GameEntry
import com.sh.mwgame.ui.component.h.H_BgVideo
import com.sh.mwgame.ui.page.RoomCenterPage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GameEntryImpl @Inject constructor() : GameEntry {
    @Composable
    override fun CreateCompose(navHostController: NavHostController) {
        RoomCenterPage(navHostController)
    }

    @Composable
    override fun VideoBg() {
        H_BgVideo()
    }

}
