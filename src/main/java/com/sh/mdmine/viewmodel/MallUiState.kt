/*
 * Holds one snapshot of mall data: banners, diamonds, platform goods with a next-page flag, paged
 * map stores, three coin balances and two refresh flags.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.Banner
import com.sh.commondata.api.mine.bean.Diamond
import com.sh.commondata.api.mine.bean.MapStore
import com.sh.commondata.api.mine.bean.PlatformGoods

/**
 * With defaults, banners is null while the other lists are empty, and every count starts at zero.
 */
data class MallUiState(
    val banners: List<Banner>? = null,
    val diamonds: List<Diamond> = emptyList(),
    val platformGoods: List<PlatformGoods> = emptyList(),
    val platformNextFlag: String? = null,
    val mapStores: List<MapStore> = emptyList(),
    val mapStorePage: Int = 0,
    val rxCoin: Int = 0,
    val goldCoin: Int = 0,
    val integral: Int = 0,
    val platformRefreshing: Boolean = false,
    val mapStoreRefreshing: Boolean = false
)
