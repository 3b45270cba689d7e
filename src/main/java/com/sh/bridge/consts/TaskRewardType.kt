/*
 * Gives each task reward kind an integer code, 1 to 7, plus a label.
 */
package com.sh.bridge.consts

enum class TaskRewardType(val type: Int, val desc: String){
    RX_COIN(1,"RX币"),
    GOLD_COIN(2,"金币"),
    MAP_INTEGRAL(3,"地图积分"),
    INTEGRAL(4,"通用积分"),
    VIP(5,"VIP"),
    MAP_PROP(6,"地图道具"),
    PLATFORM_PROP(7,"平台道具"),
}
