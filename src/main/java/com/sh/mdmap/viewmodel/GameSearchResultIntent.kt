package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

/**
 * SearchGame implements IUiIntent directly, not this sealed class.
 */
sealed class GameSearchResultIntent {
    /**
     * 搜索
     *
     * @property isRefresh 是否刷新
     * @property keyword 关键字
     */
    data class SearchGame(val isRefresh: Boolean, val keyword: String) : IUiIntent
}
