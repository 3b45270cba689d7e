/*
 * Defines the user actions the store detail page can send as IUiIntent values; only the page load
 * and the two filter changes carry arguments.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FilterTag
import com.sh.core.base.IUiIntent
import com.sh.mdmine.consts.CoinType

/**
 * 地皮商店详情页 Intent（用户意图）。
 */
sealed class MapStoreDetailIntent {
    /**
     * These objects implement IUiIntent rather than extending the sealed class, which only groups
     * them by name.
     */
    data object InitData : IUiIntent
    data object Refresh : IUiIntent
    data object LoadMoreMapStoreGoods : IUiIntent
    data class GetMapStoreGoods(val page: Int) : IUiIntent
    data object GetGiftPackList : IUiIntent
    data object GetMapStoreDetail : IUiIntent
    data object RefreshCoin : IUiIntent
    data object Collect : IUiIntent

    data class ChangeFilterTags(val item: FilterTag) : IUiIntent
    data class ChangeFilterCoin(val coinType: CoinType) : IUiIntent
}
