/*
 * Thin facade for QQ and QQ Zone sharing: each call forwards its arguments unchanged to whatever
 * strategy ThirdShareStrategyRegistry holds at call time. With the default strategy, only the
 * error callback fires, with code -1, and success or cancel never run.
 */
package com.sh.bridge.share.platform

import android.app.Activity
import com.sh.bridge.share.strategy.ThirdShareStrategyRegistry

object QQPlatform {
    fun share(
        activity: Activity,
        title: String,
        summary: String,
        url: String,
        image: String,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null,
    ) {
        // The strategy is read fresh on every call, so a strategy installed later takes effect
        // from the next share onward.
        ThirdShareStrategyRegistry.strategy.shareQQ(
            activity = activity,
            title = title,
            summary = summary,
            url = url,
            image = image,
            success = success,
            error = error,
            cancel = cancel
        )
    }

    /**
     * images may be null and is passed through as is, leaving its handling to the strategy.
     */
    fun shareToQZone(
        activity: Activity,
        title: String,
        summary: String,
        url: String,
        images: ArrayList<String>? = null,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null
    ) {
        ThirdShareStrategyRegistry.strategy.shareQZone(
            activity = activity,
            title = title,
            summary = summary,
            url = url,
            images = images,
            success = success,
            error = error,
            cancel = cancel
        )
    }
}
