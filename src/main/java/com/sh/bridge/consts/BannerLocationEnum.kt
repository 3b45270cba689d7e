package com.sh.bridge.consts

/**
 * type currently equals ordinal, but inserting an entry would break that. Always read type.
 */
enum class BannerLocationEnum (val type: Int){
    HOME(0),  //首页
    FIND_GAME(1), //发现
    MALL(2),//商城
}
