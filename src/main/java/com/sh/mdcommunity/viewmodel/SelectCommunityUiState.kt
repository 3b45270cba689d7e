/*
 * Immutable snapshot of the community selection screen. It holds the edit and search mode flags
 * and nullable lists for the user's communities, popular communities, all communities and search
 * results.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo

data class SelectCommunityUiState(
    //是否是排序或者删除状态
    val isEdit: Boolean = false,
    //是否是搜索状态
    val isSearchStatus: Boolean = false,
    //我的社区
    val myCommunities: MutableList<CommunityInfo>? = null,
    //热门社区
    val hotCommunities: MutableList<CommunityInfo>? = null,
    //全部社区
    val allCommunities: MutableList<CommunityInfo>? = null,
    //搜索结果社区
    val searchCommunities: MutableList<CommunityInfo>? = null,
)
