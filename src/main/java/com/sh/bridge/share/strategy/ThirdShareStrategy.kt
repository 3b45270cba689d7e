/*
 * Contract a share backend implements: four share methods that report through optional success,
 * error and cancel callbacks, plus handleWxResp for WeChat results that arrive afterwards.
 */
package com.sh.bridge.share.strategy

import android.app.Activity

interface ThirdShareStrategy {
    /**
     * The null defaults declared here are the ones callers get; Kotlin overrides inherit them and
     * cannot declare their own, so implementations must null-check each callback.
     */
    fun shareWechatFriend(
        title: String,
        description: String,
        url: String,
        thumbUrl: String,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null
    )

    fun shareWechatCircle(
        title: String,
        description: String,
        url: String,
        thumbUrl: String,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null
    )

    fun shareQQ(
        activity: Activity,
        title: String,
        summary: String,
        url: String,
        image: String,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null,
    )

    fun shareQZone(
        activity: Activity,
        title: String,
        summary: String,
        url: String,
        images: ArrayList<String>? = null,
        success: (() -> Unit)? = null,
        error: ((Int, String) -> Unit)? = null,
        cancel: (() -> Unit)? = null
    )
    /** 分享回调（主要用于微信） */
    fun handleWxResp(
        errCode: Int,
        errStr: String?
    )
}
