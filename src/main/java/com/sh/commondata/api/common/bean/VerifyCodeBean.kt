/*
 * Holds a verification-code reply; intervalSeconds can be reassigned, while code and message are
 * read-only and start null.
 */
package com.sh.commondata.api.common.bean

class VerifyCodeBean {
    /**
     * 验证码发送间隔，单位为秒
     */
    var intervalSeconds: Long? = null

    val code: String? = null

    /**
     * 错误信息
     */
    val message: String? = null
}
