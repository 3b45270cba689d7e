/*
 * Settings screen state: clear-cache dialog visibility and the displayed cache size text.
 */
package com.sh.mdmine.viewmodel

data class CommonSettingUiState(

    // 清理缓存弹窗状态控制
    val showClearCacheDialog: Boolean = false,

    // 显示缓存大小
    val cacheSize: String = ""
)
