/*
 * Callback through which a third-party login reports the platform used and the token it obtained.
 */
package com.sh.bridge.manager.third

import com.sh.bridge.consts.ThirdPlatform

/**
 * 第三方登录监听器
 * */
fun interface ThirdLoginListener {
    fun onResult(platform: ThirdPlatform, token: String)
}
