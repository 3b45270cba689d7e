/*
 * Defines the fixed set of bottom-bar destinations, each pairing a navigation route with a tab
 * title and with default and selected mipmap icons. Because the class is sealed, its five objects
 * are the only cases, so a when over it can be exhaustive. BottomBar reads the title and both
 * icons, and the routes mix plain names with slash-prefixed paths.
 */
package com.sh.mdmain.ui.widget.bottombar

import com.sh.bridge.consts.CommonConfig
import com.sh.mdmain.R

/**
 * Because title is a var on singleton objects, assigning it changes the text that every later bar
 * render shows for that tab.
 */
sealed class MainDestinations(
    val route: String,
    var title: String? = null,
    val icon: Int,
    val iconSelect: Int,
) {
    /**
     * 首页
     */
    data object HomePage : MainDestinations(
        route = "homePage",
        title = CommonConfig.HOME_TAB,
        icon = R.mipmap.home_ic_tab_default,
        iconSelect = R.mipmap.home_ic_tab_selected

    )

    /**
     * 发现游戏
     */
    data object GamePage : MainDestinations(
        route = "gameHome",
        title = CommonConfig.FIND_GAME_TAB,
        icon = R.mipmap.game_ic_tab_default,
        iconSelect = R.mipmap.game_ic_tab_selected

    )

    /**
     * 房间中心。
     */
    data object RoomCenterPage : MainDestinations(
        route = "/game/RoomCenter",
        title = CommonConfig.ROOM_CENTER_TAB,
        icon = R.mipmap.room_center_ic_tab_default,
        iconSelect = R.mipmap.room_center_ic_tab_selected

    )

    /**
     * 圈子.
     */
    data object CommunityPage : MainDestinations(
        route = "/community/communityPage",
        title = CommonConfig.COMMUNITY_TAB,
        icon = R.mipmap.community_ic_tab_default,
        iconSelect = R.mipmap.community_ic_tab_selected
    )

    /**
     * 我的
     */
    data object MinePage : MainDestinations(
        route = "/mine/MinePage",
        title = CommonConfig.MINE_TAB,
        icon = R.mipmap.mine_ic_tab_default,
        iconSelect = R.mipmap.mine_ic_tab_selected
    )
}
