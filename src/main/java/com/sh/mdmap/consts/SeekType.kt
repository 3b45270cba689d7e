/*
 * Enumerates categories, each pairing a numeric type code with a tab name.
 */
package com.sh.mdmap.consts

enum class SeekType(val type: Int,val tabName: String) {
    MUST_PLAY(1, "必玩好图"),
    NEW_RECOMMEND(2, "新图推荐"),
    RPG(3, "RPG地图"),
    SURVIVAL(4, "生存地图"),
    TOWER_DEFENSE(5, "塔防地图");
}
