/*
 * Holds wallet balances that are non-null and zero by default, plus an optional MapPoint list.
 */
package com.sh.commondata.api.mine.bean

class WalletInfo {
    var mapPoints: List<MapPoint>? = null
    var points: Long = 0

    var coin: Long = 0

    var rxCoinBalance: Int = 0
}
