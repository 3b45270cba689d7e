/*
 * Contract for a third-party login implementation: login starts an auth flow, handleWxAuthResp
 * takes a returned auth code, and onActivityResult does nothing by default, so only strategies
 * that need activity results override it.
 */
package com.sh.bridge.manager.third

import android.app.Activity
import android.content.Intent
import com.sh.bridge.consts.ThirdPlatform

interface ThirdLoginStrategy {
    /**
     * 使用第三方登录
     */
    fun login(activity: Activity, platform: ThirdPlatform, callback: ThirdLoginListener?)
    /**
     * 预留微信客户端回调
     */
    fun handleWxAuthResp(code: String, callback: ThirdLoginListener?)
    /**
     * 预留Activity的onActivityResult回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
