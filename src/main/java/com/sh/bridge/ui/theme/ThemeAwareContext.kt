/*
 * Wraps a context so that resource and theme lookups use a configuration copy with forced night
 * bits. All other calls still go to the wrapped context.
 */
package com.sh.bridge.ui.theme

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

// 自定义 Context，用于覆盖资源配置
internal class ThemeAwareContext(
    context: Context,
    isDarkTheme: Boolean
) : ContextWrapper(context) {
    /**
     * Built once per instance. The configuration is copied first, so the parent context's
     * configuration is left unchanged.
     */
    private val configurationContext: Context = run {
        val configuration = Configuration(context.resources.configuration)
        configuration.setNightMode(isDarkTheme)
        context.createConfigurationContext(configuration)
    }
    
    override fun getResources(): android.content.res.Resources {
        // 使用配置后的 Context 获取资源
        return configurationContext.resources
    }
    
    override fun getTheme(): android.content.res.Resources.Theme {
        // 使用配置后的 Context 获取主题
        return configurationContext.theme
    }
}
