/*
 * Immutable followed-maps screen state; paging tracks nextFlag and hasNext, not a page number,
 * with dialog fields mirroring the communities screen.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.MapInfo

data class FocusMapListUiState (
    val mapList: List<MapInfo> = mutableListOf(),
    val nextFlag: String? = null,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val currentIndex:Int= 0,
    val showUnFocusDialog:Boolean=false
)
