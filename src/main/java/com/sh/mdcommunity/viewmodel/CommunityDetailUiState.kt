/*
 * Holds the community detail screen's state; sort defaults to 2, and selectCommunityIndex defaults
 * to 0, the first entry of myCommunities.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.community.bean.ArticleInfo

data class CommunityDetailUiState(
    val myCommunities: List<CommunityInfo>? = null,
    val selectCommunityIndex: Int = 0,
    val topArticles: List<ArticleInfo>? = null,
    val communityInfo: CommunityInfo? = null,
    val sort: Int = 2,
    val communityDataLoaded: Boolean = false
)
