/*
 * Contract a channel login implementation provides. start receives the activity plus a callback
 * that takes an Intent. Every other call receives the activity and a NavHostController, covering
 * login, logout, token expiry, login on another device and account cancellation.
 */
package com.sh.mwchannel.inter

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController

interface LoginInterface {
    /**
     * 初始化登录
     */
    fun start(activity: ComponentActivity, forActivityResult: (Intent) -> Unit)

    /**
     * 登录
     */
    fun login(activity: ComponentActivity,navHostController: NavHostController)

    /**
     * 登出
     */
    fun logout(activity: ComponentActivity,navHostController: NavHostController)

    /**
     * token过期
     */
    fun tokenExpired(activity: ComponentActivity,navHostController: NavHostController)

    /**
     * token在其他设备登录
     */
    fun tokenAnotherDevice(activity: ComponentActivity,navHostController: NavHostController)

    /**
     * 注销账号
     */
    fun cancelAccount(activity: ComponentActivity,navHostController: NavHostController)
}
