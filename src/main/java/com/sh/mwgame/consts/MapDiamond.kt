/*
 * Identifies which of five map features an entry such as MapDetailDiamond represents.
 */
package com.sh.mwgame.consts

enum class MapDiamond {
    SIGN,
    TASK,
    TREASURE_CHEST,
    MALL,
    POINTS_LOTTERY
}
