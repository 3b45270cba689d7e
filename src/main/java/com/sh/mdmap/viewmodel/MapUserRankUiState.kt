/*
 * Ranking screen state: the user's own entry, the top three and the rank list, empty by default.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.map.bean.MapRankUserInfo

data class MapUserRankUiState(
    val selfRank: MapRankUserInfo? = null,
    val firstThreeRank: List<MapRankUserInfo> = ArrayList(),
    val rankList: List<MapRankUserInfo> = ArrayList(),
)
