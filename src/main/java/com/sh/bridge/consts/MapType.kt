package com.sh.bridge.consts

/**
 * 地图类型
 */
enum class MapType(
    val type: Int,
    val text: String
) {

    //1.生存  2.塔防  3.对抗  4.防守  5.角色扮演  6.其他
    SURVIVAL(1, "生存"),
    TOWER_DEFENSE(2, "塔防"),
    CONFRONTATION(3, "对抗"),
    DEFEND(4, "防守"),
    ROLE_PLAYING(5, "角色扮演"),
    /**
     * Codes run 1 to 6 with OTHER last at 6; no type uses 0.
     */
    OTHER(6, "其他")

}
