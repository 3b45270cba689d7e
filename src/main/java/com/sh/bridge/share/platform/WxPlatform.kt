/*
 * Forwards WeChat friend and circle shares to the registry's current strategy; unlike the QQ calls
 * these take no Activity. Arguments are passed by position, so their order here must keep matching
 * the parameter order of ThirdShareStrategy.
 */
package com.sh.bridge.share.platform

import com.sh.bridge.share.strategy.ThirdShareStrategyRegistry

object WxPlatform {

    fun shareFriend(
        title: String,
        description: String,
        url: String,
        thumbUrl: String,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null
    ) {
        ThirdShareStrategyRegistry.strategy.shareWechatFriend(
            title, description, url, thumbUrl, success, error, cancel
        )
    }

    fun shareCircle(
        title: String,
        description: String,
        url: String,
        thumbUrl: String,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null
    ) {
        ThirdShareStrategyRegistry.strategy.shareWechatCircle(
            title, description, url, thumbUrl, success, error, cancel
        )
    }
}
