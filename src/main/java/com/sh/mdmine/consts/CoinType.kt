/*
 * Currency kinds, each pairing an integer code with its display label.
 */
package com.sh.mdmine.consts

enum class CoinType(val type: Int, val text: String) {
    NONE(0, ""),

    RX_COIN(1, "RX币"),

    GOLD_COIN(2, "金币"),

    INTEGRAL(4, "通用积分"),

    MAP_INTEGRAL(3, "地图积分"),
}
