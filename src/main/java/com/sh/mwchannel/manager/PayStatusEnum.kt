package com.sh.mwchannel.manager

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any stored ordinals.
 */
enum class PayStatusEnum {
    SUCCESS,  //支付成功
    CANCEL,  //支付取消
    FAIL,    //支付失败
}
