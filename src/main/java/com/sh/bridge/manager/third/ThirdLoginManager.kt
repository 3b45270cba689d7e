/*
 * Forwards third-party login calls to whatever strategy ThirdLoginStrategyRegistry holds at the
 * moment of the call, and hands it the listener stored in callback. Set callback before calling
 * login or handleWxAuthResp, because each call reads it at that point. onActivityResult passes no
 * listener, so the strategy must keep one from the earlier login call.
 */
package com.sh.bridge.manager.third

import android.app.Activity
import android.content.Intent
import com.sh.bridge.consts.ThirdPlatform

object ThirdLoginManager {
    /**
     * 微信授权回调
     */
    fun handleWxAuthResp(code: String) {
        ThirdLoginStrategyRegistry.strategy.handleWxAuthResp(code, callback)
    }

    /**
     * 从Activity的onActivityResult回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ThirdLoginStrategyRegistry.strategy.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 使用第三方登录
     */
    fun login(activity: Activity, platform: ThirdPlatform) {
        ThirdLoginStrategyRegistry.strategy.login(activity, platform, callback)
    }

    /**
     * 第三方登录监听器实例
     */
    var callback: ThirdLoginListener? = null
    /**
     * Exposed to Java as callbackTo so it does not clash with the setter the callback property
     * already generates.
     */
    @JvmName("callbackTo") fun setCallback(callback: ThirdLoginListener?) { this.callback = callback }
}
