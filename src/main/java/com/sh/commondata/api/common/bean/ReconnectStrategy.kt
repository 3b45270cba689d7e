package com.sh.commondata.api.common.bean

/**
 * 重连策略
 *
 * @param type 策略
 */
enum class ReconnectStrategy(val type: String) {

    /**
     * 重连
     */
    RECONNECT("1"),

    /**
     * 更新
     */
    UPDATE("2"),

    /**
     * 啥也不干
     */
    NOT("3"),
}
