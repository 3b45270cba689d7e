/*
 * Collects channel SDK initializers registered by modules and runs them in registration order when
 * init is called.
 */
package com.sh.bridge.channel

import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 渠道SDK初始化注册表。
 *
 * 统一管理所有渠道SDK的初始化注册器，主工程只需要调用init()方法即可。
 * 各个渠道模块通过register()注册自己的ChannelThirdInitRegistrar实现。
 *
 * 使用方式：
 * 1. 在渠道模块中创建ChannelThirdInitRegistrar实现类
 * 2. 在渠道模块的初始化代码中调用：ChannelThirdInitRegistry.register
 */
object ChannelThirdInitRegistry {
    private val _registrars = CopyOnWriteArrayList<ChannelThirdInitRegistrar>()

    /**
     * 注册渠道SDK初始化器。
     *
     * @param registrar 渠道SDK初始化器实现类
     */
    fun register(registrar: ChannelThirdInitRegistrar) {
        // addIfAbsent skips an initializer already equal to one in the list, so registering it
        // twice still runs it once.
        _registrars.addIfAbsent(registrar)
    }

    /**
     * 初始化所有已注册的渠道SDK。
     *
     * @param application 应用实例
     */
    fun init(application: Application) {
        // Iteration walks a snapshot, so a register call made during init is not run in this pass;
        // an exception thrown by one initializer stops the rest.
        for (registrar in _registrars) {
            registrar.init(application)
        }
    }
}
