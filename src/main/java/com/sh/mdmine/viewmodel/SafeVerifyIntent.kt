/*
 * Intents for the safety-verification flow: requesting a code, checking a code (optionally by type
 * and without navigating) and resetting the verify state.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class SafeVerifyIntent {

    /**
     * 获取验证码
     */
    data class GetVerifyCode(val type: String? = null) : IUiIntent

    /**
     * 校验验证码
     */
    data class CheckVerifyCode(
        val code: String,
        val type: String? = null,
        val skipNavigation: Boolean = false
    ) : IUiIntent

    /**
     * 重置验证状态
     */
    object ResetVerifyState : IUiIntent
}
