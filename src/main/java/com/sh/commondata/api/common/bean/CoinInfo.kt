package com.sh.commondata.api.common.bean

/**
 * 钱包余额 (wallet/coin/info). Balances default to 0; mapScore is the map's points when a mapId is sent.
 */
class CoinInfo {
    var rxCoinBalance: Int = 0
    var coin: Int = 0
    var points: Int = 0
    var mapScore: Int = 0
}
