/*
 * Immutable state for the discover screen: communities, the loaded articles, the current page,
 * whether more pages exist, and the loading and refresh-complete flags.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.community.bean.ArticleInfo

data class CommunityDiscoverUiState(
    val communityList: List<CommunityInfo>? = null,
    val articles: List<ArticleInfo> = mutableListOf(),
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false
)
