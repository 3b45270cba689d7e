/*
 * Initialises IMManager and IMNewMessageDispatcher, then registers login, logout and auto-login
 * handlers with LoginManager, each of which forwards to IMManager.
 */
package com.sh.mdchat.manager

import android.content.Context
import com.sh.bridge.manager.LoginManager

/**
 * @Description: IM 模块初始化入口，向 [LoginManager] 注册登录、登出与自动登录处理器。
 */
object IMBootstrap {

    /**
     * 在 IM 模块内部完成 SDK 初始化并注册登录入口处理器。
     */
    fun install(context: Context) {
        IMManager.init(context)
        IMNewMessageDispatcher.init()
        // Null or empty user IDs are ignored and no IM login is attempted; userSig is passed
        // through unchecked.
        LoginManager.setImLoginHandler { userId, userSig ->
            if (!userId.isNullOrEmpty()) {
                IMManager.login(userId, userSig)
            }
        }
        LoginManager.setImLogoutHandler {
            IMManager.logout()
        }
        LoginManager.setImAutoLoginHandler { userId ->
            if (!userId.isNullOrEmpty()) {
                IMManager.autoLogin(userId)
            }
        }
    }
}
