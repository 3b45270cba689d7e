package com.sh.mdmine.viewmodel

/**
 * 打开支付成功页
 */
enum class OpenPaySuccessAction {
    /**
     * 取消
     */
    CANCEL,
    /**
     * 完成
     */
    COMPLETE,
}
