/*
 * Immutable test map hall state: paged maps, paging and loading flags, and an optional list of
 * upcoming maps.
 */
package com.sh.mdmain.viewmodel

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.main.bean.BeOnlineTestMapInfo

data class TestMapHallUiState(
    val mapList : List<MapInfo> = emptyList(),
    val page: Int = 1,
    val hasNext : Boolean = false,
    val isLoading : Boolean = false,
    val refreshComplete :Boolean = false,
    val beOnlineMapList : List<BeOnlineTestMapInfo>? = null
)
