/*
 * Maps integer currency codes to labels, colour icons and grey icons, using the CoinType codes as
 * the keys.
 */
package com.sh.mdmine.consts

import com.sh.bridge.R

/**
 * Any unknown code yields an empty string, the same label as NONE.
 */
fun covertCoin(currency: Int): String {
    return when (currency) {
        CoinType.RX_COIN.type -> CoinType.RX_COIN.text // 只有这个类型是1
        CoinType.GOLD_COIN.type -> CoinType.GOLD_COIN.text
        CoinType.INTEGRAL.type -> CoinType.INTEGRAL.text
        CoinType.MAP_INTEGRAL.type -> CoinType.MAP_INTEGRAL.text
        else -> ""
    }
}

/**
 * Colour icons come from the bridge module's resources; any code other than 2, 3 or 4, including
 * 0, falls back to the RX coin icon.
 */
fun getCoinIcon(currency: Int): Int {
    return when (currency) {
        CoinType.GOLD_COIN.type -> R.mipmap.ic_gold_coin
        CoinType.INTEGRAL.type -> R.mipmap.ic_common_coin
        CoinType.MAP_INTEGRAL.type -> R.mipmap.ic_map_coin
        else -> R.mipmap.ic_rx_coin
    }
}

fun getCoinGrayIcon(currency: Int): Int {
    return when (currency) {
        CoinType.GOLD_COIN.type -> com.sh.mdmine.R.mipmap.mine_icon_gold_coin_gray
        // Both integral kinds share one grey icon.
        CoinType.INTEGRAL.type, CoinType.MAP_INTEGRAL.type -> com.sh.mdmine.R.mipmap.mine_icon_integral_gray
        else -> com.sh.mdmine.R.mipmap.mine_icon_rx_coin_gray
    }
}
