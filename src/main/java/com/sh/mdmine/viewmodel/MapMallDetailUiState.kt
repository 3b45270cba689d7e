/*
 * Immutable snapshot of the store list state, replaced by copy on every change.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FilterTag

data class MapMallDetailUiState(
    val filterTags: List<FilterTag> = emptyList(),
    val type: Int = -1,
    val keyword: String? = null,
    val isCollected: Boolean = false,
    val refresh: Boolean = false,
)
