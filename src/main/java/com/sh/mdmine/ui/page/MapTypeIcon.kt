/*
 * Maps each map-type code to the mipmap icon shown for it and the size it is drawn at. It adds one
 * extra entry whose code, -1, is not taken from MapType.
 */
package com.sh.mdmine.ui.page

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.sh.bridge.R
import com.sh.bridge.consts.MapType

/**
 * Every entry has a height of 12dp. Only the width varies, from 9dp for TOWER_DEFENSE to 15dp for
 * OTHER.
 */
enum class MapTypeIcon(val type: Int, val resId: Int, val size: DpSize) {
    /**
     * ALL's code -1 is written directly, while every other entry reads its code from the matching
     * MapType constant.
     */
    ALL(-1, R.mipmap.game_icon_map_type_all, DpSize(12.dp, 12.dp)),
    SURVIVAL(MapType.SURVIVAL.type, R.mipmap.game_icon_pick_survival, DpSize(12.dp, 12.dp)),
    DEFEND(MapType.DEFEND.type, R.mipmap.game_icon_pick_defend, DpSize(10.dp, 12.dp)),
    ROLE_PLAYING(
        MapType.ROLE_PLAYING.type,
        R.mipmap.game_icon_pick_role_playing,
        DpSize(10.dp, 12.dp)
    ),
    TOWER_DEFENSE(
        MapType.TOWER_DEFENSE.type,
        R.mipmap.game_icon_pick_tower_defense,
        DpSize(9.dp, 12.dp)
    ),
    CONFRONTATION(
        MapType.CONFRONTATION.type,
        R.mipmap.game_icon_pick_confrontation,
        DpSize(13.dp, 12.dp)
    ),
    OTHER(MapType.OTHER.type, R.mipmap.game_icon_pick_other, DpSize(15.dp, 12.dp)),
}
