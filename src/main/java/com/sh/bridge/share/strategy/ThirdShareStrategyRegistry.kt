/*
 * Holds the one share strategy that QQPlatform, WxPlatform and ShareManager all call; it starts as
 * a fallback that rejects every share and is replaced through setStrategy.
 */
package com.sh.bridge.share.strategy

import android.app.Activity

object ThirdShareStrategyRegistry {
    /**
     * Volatile so a strategy installed on one thread is seen by share calls on other threads.
     */
    @Volatile
    var strategy: ThirdShareStrategy = object : ThirdShareStrategy {

        override fun shareWechatFriend(
            title: String,
            description: String,
            url: String,
            thumbUrl: String,
            success: (() -> Unit)?,
            error: ((Int, String) -> Unit)?,
            cancel: (() -> Unit)?
        ) {
            // Fails synchronously with code -1; if the caller passed no error callback, the call
            // ends silently.
            error?.invoke(-1, "当前渠道不支持微信分享")
        }

        override fun shareWechatCircle(
            title: String,
            description: String,
            url: String,
            thumbUrl: String,
            success: (() -> Unit)?,
            error: ((Int, String) -> Unit)?,
            cancel: (() -> Unit)?
        ) {
            error?.invoke(-1, "当前渠道不支持微信分享")
        }

        override fun shareQQ(
            activity: Activity,
            title: String,
            summary: String,
            url: String,
            image: String,
            success: (() -> Unit)?,
            error: ((Int, String) -> Unit)?,
            cancel: (() -> Unit)?
        ) {
            error?.invoke(-1, "当前渠道不支持QQ分享")
        }

        override fun shareQZone(
            activity: Activity,
            title: String,
            summary: String,
            url: String,
            images: ArrayList<String>?,
            success: (() -> Unit)?,
            error: ((Int, String) -> Unit)?,
            cancel: (() -> Unit)?
        ) {
            error?.invoke(-1, "当前渠道不支持QQ空间分享")
        }

        override fun handleWxResp(errCode: Int, errStr: String?) {
            // 默认什么都不做
        }
    }
    /**
     * The var's own setter already takes the JVM name setStrategy, so this function is renamed to
     * strategyTo to avoid a signature clash.
     */
    @JvmName("strategyTo") fun setStrategy(strategy: ThirdShareStrategy) { this.strategy = strategy }
}
