/*
 * Immutable snapshot of the my-communities screen: edit and dialog flags, change markers, the list
 * and its pinned count.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.common.bean.CommunityInfo

data class MyCommunityUiState(
    val isEdit: Boolean = false,
    val topListChanged: Boolean = false,
    val followChanged: Boolean = false,
    val showConfirmExitDialog: Boolean = false,
    val myCommunities: MutableList<CommunityInfo> = arrayListOf(),
    val topCount: Int = 0

)
