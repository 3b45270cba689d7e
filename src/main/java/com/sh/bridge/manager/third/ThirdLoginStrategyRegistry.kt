/*
 * Holds the one ThirdLoginStrategy that ThirdLoginManager delegates to. It is @Volatile, so a
 * replacement is seen by other threads at once. Until setStrategy replaces it, the default ignores
 * every call and never invokes the listener.
 */
package com.sh.bridge.manager.third

import android.app.Activity
import android.content.Intent
import com.sh.bridge.consts.ThirdPlatform

/**
 * 第三方登录策略注册
 * */
object ThirdLoginStrategyRegistry {
    /**
     * 第三方登录策略
     * */
    @Volatile
    var strategy: ThirdLoginStrategy = object : ThirdLoginStrategy {
        override fun login(activity: Activity, platform: ThirdPlatform, callback: ThirdLoginListener?) {
        }

        override fun handleWxAuthResp(code: String, callback: ThirdLoginListener?) {
        }
    }
    /**
     * Exposed to Java as strategyTo so it does not clash with the property's generated setter.
     */
    @JvmName("strategyTo") fun setStrategy(strategy: ThirdLoginStrategy) { this.strategy = strategy }
}
