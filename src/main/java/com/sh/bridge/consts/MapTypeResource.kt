/*
 * Binds each MapType to the images, icon sizes and accent color used to draw it, so a screen
 * holding a MapType can take its visuals from the constant of the same name. Each constant passes
 * its own MapType as type, and every picture is a mipmap resource.
 */
package com.sh.bridge.consts

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.sh.bridge.R
import com.sh.bridge.ui.theme.color62B67E
import com.sh.bridge.ui.theme.colorFFB361
import com.sh.bridge.ui.theme.colorBFCC66
import com.sh.bridge.ui.theme.color69A4C2
import com.sh.bridge.ui.theme.color875DAB
import com.sh.bridge.ui.theme.color8395FF

/**
 * bg and icon come from the pick images, while h_icon and h_selectedIcon pair a plain image with
 * its selected variant.
 */
enum class MapTypeResource constructor(
    val type: MapType,
    @DrawableRes val bg: Int,
    @DrawableRes val icon: Int,
    @DrawableRes val h_icon: Int,
    @DrawableRes val h_selectedIcon: Int,
    val iconSize: DpSize,
    val iconSizeAllMap: DpSize,
    val color: Color,
){
    /**
     * Heights are the same for every constant, 15dp for iconSize and 12dp for iconSizeAllMap,
     * while widths differ; SURVIVAL, for example, goes from 14 by 15 down to 12 by 12.
     */
    SURVIVAL(MapType.SURVIVAL, R.mipmap.game_bg_pick_survival, R.mipmap.game_icon_pick_survival, R.mipmap.icon_h_map_survival, R.mipmap.icon_h_map_survival_selected, DpSize(14.dp, 15.dp), DpSize(12.dp, 12.dp), color62B67E),
    TOWER_DEFENSE(MapType.TOWER_DEFENSE,R.mipmap.game_bg_pick_tower_defense,R.mipmap.game_icon_pick_tower_defense, R.mipmap.icon_h_map_tower_defense, R.mipmap.icon_h_map_tower_defense_selected, DpSize(11.dp, 15.dp), DpSize(9.dp, 12.dp), colorFFB361 ),
    CONFRONTATION(MapType.CONFRONTATION,R.mipmap.game_bg_pick_confrontation,R.mipmap.game_icon_pick_confrontation, R.mipmap.icon_h_map_confrontation, R.mipmap.icon_h_map_confrontation_selected, DpSize(16.dp, 15.dp), DpSize(13.dp, 12.dp),colorBFCC66),
    DEFEND(MapType.DEFEND,R.mipmap.game_bg_pick_defend,R.mipmap.game_icon_pick_defend, R.mipmap.icon_h_map_defend, R.mipmap.icon_h_map_defend_selected, DpSize(13.dp, 15.dp), DpSize(10.dp, 12.dp),color69A4C2 ),
    ROLE_PLAYING(MapType.ROLE_PLAYING,R.mipmap.game_bg_pick_role_playing,R.mipmap.game_icon_pick_role_playing, R.mipmap.icon_h_map_role_playing, R.mipmap.icon_h_map_role_playing_selected, DpSize(13.dp, 15.dp), DpSize(10.dp, 12.dp),color875DAB ),
    OTHER(MapType.OTHER,R.mipmap.game_bg_pick_other,R.mipmap.game_icon_pick_other, R.mipmap.icon_h_map_other, R.mipmap.icon_h_map_other_selected, DpSize(18.dp, 15.dp), DpSize(15.dp, 12.dp),color8395FF ),
}
