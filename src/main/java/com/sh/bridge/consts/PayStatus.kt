package com.sh.bridge.consts

/**
 * NONE means no payment happened, which is distinct from CANCEL and FAIL.
 */
enum class PayStatus {
    SUCCESS,//支付成功
    CANCEL, //支付取消
    FAIL,   //支付失败
    NONE,   //没支付
}
