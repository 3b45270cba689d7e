/*
 * Maps activity areas to integer type codes: mall home 1, guess-you-like 2.
 */
package com.sh.bridge.consts

enum class ActivityAreaEnum (val type: Int){
    MALL_HOME(1), //商城首页

    LIKE(2),     //猜你喜欢
}
