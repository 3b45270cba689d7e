/*
 * Intents the recommend screen sends: load maps, marked as refresh or not, and reset the refresh
 * state.
 */
package com.sh.mdmain.viewmodel

import com.sh.core.base.IUiIntent

sealed class RecommendV2Intent {
    /**
     * 获取推荐列表
     */
    data class GetMaps(val isRefresh: Boolean) : IUiIntent

    /**
     * 重置刷新状态
     */
    data object ResetRefresh : IUiIntent
}
