package com.sh.mdmap.viewmodel

import com.sh.bridge.consts.MapType
import com.sh.core.base.IUiIntent

/**
 * The intents implement IUiIntent directly, not this sealed class, so a when over IUiIntent is
 * never exhaustive.
 */
sealed class GameHomeUiIntent {
    /**
     * 修改筛选
     * @param type 筛选类型
     * @param tag 筛选标签
     * @param isNew 是否新地图
     */
    data class ChangeFilter(
        val type: MapType?,
        val tag: String?,
        val isNew: Boolean
    ) : IUiIntent

    /**
     * 重置筛选
     */
    data object ResetFilter : IUiIntent
}
