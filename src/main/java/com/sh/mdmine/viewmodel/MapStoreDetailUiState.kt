package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FilterTag
import com.sh.commondata.api.mine.bean.MapGiftPack
import com.sh.commondata.api.mine.bean.MapGoods
import com.sh.mdmine.consts.CoinType

/**
 * 地皮商店详情页 UI 状态。
 */
data class MapStoreDetailUiState(
    val refreshing: Boolean = false,
    val head: MapStoreHeadUiState = MapStoreHeadUiState(),
    val mapId: String = "",
    val currentPage: Long = 1,
    val hasNext: Boolean = false,
    val loading: Boolean = false,
    val filterCoinType: CoinType = CoinType.NONE,
    val selectType: Int = -1,
    val filterTags: List<FilterTag> = emptyList(),
    val giftPacks: List<MapGiftPack> = emptyList(),
    val goods: List<MapGoods> = emptyList(),
)
