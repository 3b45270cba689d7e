/*
 * Holds one immutable snapshot of the all-communities screen: mode flags, search and type filters,
 * the loaded community list with its paging position, and loading markers.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.community.bean.CommunityTypeInfo

/**
 * copy() is shallow, so the new state and the old one share the same allCommunities list.
 */
data class AllCommunityUiState(
    val followChanged: Boolean = false,
    val isEdit: Boolean = false,  //是否管理状态
    val isSearchStatus: Boolean = false,  //是否搜索状态
    val searchKey: String? = null,  //搜索社区的关键字
    val selectType: String? = null, //选择的类型
    val communityTypes: List<CommunityTypeInfo>? = null,  //社区类型
    val allCommunities: MutableList<CommunityInfo> = mutableListOf(),  //全部社区
    val page: Int = 1,  //页数
    val hasNext: Boolean = false,  //是否有更多数据
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,  //刷新或加载更多是否结束(成功或者失败)
)
