package com.sh.bridge.consts

/**
 * The status codes do not follow declaration order, since OFF is 0 but declared last. Use status,
 * never ordinal.
 */
enum class AudioSwitchType(val status: Int) {

    //全麦
    ALL(1),

    //组队
    TEAM(2),

    //关闭了
    OFF(0)
}
