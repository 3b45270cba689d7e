/*
 * State for the global search results: maps, articles, nextFlag, hasNext, and the loading, refresh
 * and clicked-index flags. copy() shares the same articles list instance.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.community.bean.ArticleInfo

data class GlobalSearchResultUiState(
    val serviceTime: Long? = null,
    val mapList: List<MapInfo>? = null,
    val articles: MutableList<ArticleInfo> = mutableListOf(),
    val nextFlag: String? = null,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val clickItemIndex: Int? = null
)
