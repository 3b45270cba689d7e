package com.sh.bridge.channel

import android.app.Application

/**
 * 渠道SDK初始化注册器。
 *
 * 主工程只负责调用ChannelThirdInitRegistry.init()，具体初始化逻辑实现在各个渠道模块中。
 *
 * 使用方式：
 * 1. 在渠道模块中创建实现类，实现ChannelThirdInitRegistrar
 * 2. 通过ChannelThirdInitRegistry.register注册
 */
interface ChannelThirdInitRegistrar {
    /**
     * 初始化渠道SDK
     *
     * @param application 应用实例
     */
    fun init(application: Application)
}
