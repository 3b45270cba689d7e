package com.sh.bridge.consts

/**
 * Where a king-kong (quick entry) list is shown; type is the location sent to the server.
 */
enum class KingKongLocationEnum(val type: Int) {
    HOME(0),  //首页
}
