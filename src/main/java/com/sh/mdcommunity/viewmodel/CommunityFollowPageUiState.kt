/*
 * Follow page state, with communities null until loaded and a selected index.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo

data class CommunityFollowPageUiState(val myCommunities: List<CommunityInfo>? = null, val selectCommunityIndex: Int = 0)
