/*
 * Pairs server code strings with messages. The response converter compares a body's "code" field
 * against four of these, and each match becomes its own exception.
 */
package com.sh.network.entity

/**
 * Codes are strings, so they must match the JSON code field as text.
 */
enum class HttpError constructor(var code: String,var errorMsg: String){
    TOKEN_EXPIRE("401","Token过期"),
    TOKEN_ANOTHER_DEVICE("4011","账户已在其它设备登录"),
    ACCOUNT_FREEZE("4012","账号被冻结"),
    MAP_EXPIRE("10205","地图版本已过时"),
    PASSWORD_WRONG("11401","密码不正确"),
    NEED_PASSWORD("11402","需要输入密码"),
    NOT_REAL_NAME_AUTH("10301","未实名认证"),
    UNDER_AGE("10201","未成年"),
    ANTI_ADDICTION("10401","防沉迷"),
    NEED_CAPTCHA("601","需要滑块验证"),
    CONTENT_NOT_EXIST("40400","内容不存在"),
    GAME_NEED_HOT_FIX("10305","引擎版本已过时"),
    TICKET_NOT_ENOUGH("19000","抽奖券不足"),
    RX_COIN_NOT_ENOUGH("60001", "RX币余额不足"),
    CLOUD_ACCOUNT_NEED_SIGN("12003", "云账户需要签约"),
    IN_ROOM("11409", "当前已在房间中")
}
