/*
 * Defines the hooks a channel build can override to change token clearing, splash, login, exit and
 * start-route behaviour. Every method has a default, so an empty implementation keeps the stock
 * flow. Callers reach the active instance through ChannelAppStrategyRegistry.strategy.
 */
package com.sh.bridge.channel

import android.app.Activity
import android.util.Log
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.navigation.ActivityRouter
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.CommonUtil

/**
 * 渠道扩展配置，开发应该实现此接口并赋值给[ChannelAppStrategyRegistry.strategy]来修改，而不是直接修改[com.sh.bridge.channel.ChannelAppStrategy]。
 */
interface ChannelAppStrategy {

    /**
     * 清除登录token
     */
    fun clearLoginToken() {
        // Only channel packages drop the stored token; in other builds this default does nothing.
        if (CommonConfig.isChannelPackage()) {
            Log.d("channel", "其他渠道清除登录token")
            SPreference.clearPreference(CommonSPKeys.TOKEN.key)
        }
    }

    /**
     * 执行等待广告的策略
     *
     * @param onDone 完成回调
     */
    fun waitSplash(onDone: () -> Unit) {
        // The default runs the callback at once on the calling thread; an override that waits must
        // still invoke onDone, or the continuation passed in never runs.
        onDone.invoke()
    }

    /**
     * 是否显示启动页面flag
     */
    fun isShowSplashFlag(): Boolean = true

    /**
     * 启动页Activity[Class]
     */
    fun getSplashActivity(): Class<*>? = ActivityRouter.getActivity("SplashActivity")


    /**
     * 登录成功回调。
     * @param type 登录类型
     * @param isRegister 是否为注册
     */
    fun loginSuccess(type: String, isRegister: Boolean){}

    /**
     * 在开屏创建前执行某些操作
     */
    fun onSplashCreateBefore(activity: Activity) { }

    /** 新手引导结束调用 */
    fun finishNewGuide() {}

    /** 是否自动开始进入登录 */
    fun shouldAutoStartLogin(): Boolean = false

    /** 第一次进入游戏 */
    fun firstStartGame() {}

    /** 首页正常退出通知 */
    fun exitApp(){}

    /** 弹出退出游戏弹窗，具体行为应该由调用方进行实现，返回true代表弹出弹窗 */
    fun exit(activity: Activity): Boolean = false

    /** 弹出退出登录提示弹窗，确定后调用此回调 */
    fun loginOut(){}

    /**
     * 是否默认横屏启动
     */
    fun defaultIsLandscape(): Boolean = false


    /** 开始导航路由 */
    fun startDestination(): String {
        Log.d("channel", "其他开始路由")
        // Channel packages take the channel login route before any orientation check, so the
        // landscape branch below applies only to other builds.
        if (CommonConfig.isChannelPackage()) return CreateRouteUtils.channelLogin()
        return when {
            // Example: a non-channel build in landscape starts at /login/h_login, and in portrait
            // it starts at mainPage.
            CommonUtil.isLandscape() -> {
                "/login/h_login"
            }
            else -> {
                "mainPage"
            }
        }

    }

}
