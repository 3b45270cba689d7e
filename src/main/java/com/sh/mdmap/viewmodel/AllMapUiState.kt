/*
 * Immutable state for the all-maps screen: paging starts at page 1, newest sort is on by default,
 * and the filters default to null.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.map.bean.FindMapTagInfo

data class AllMapUiState(
    val refresh: Boolean = false,
    val page: Int = 1,
    val newestListed: Boolean = true,
    val popularityHighest: Boolean = false,
    val tags: String? = null,
    val type: Int? = null,
    val keyword: String? = null,
    val mapTags: List<FindMapTagInfo>? = null,
    val showNewbieMapButton: Boolean = false,
)
