/*
 * Comment screen state: a paging flow of comments, the server time, the comment being acted on,
 * and flags for the more and delete-confirm dialogs.
 */
package com.sh.mdmap.viewmodel

import androidx.paging.PagingData
import com.sh.commondata.api.game.bean.MapCommentInfo
import kotlinx.coroutines.flow.Flow

data class UserMapCommentUiState(
    val pagingData: Flow<PagingData<MapCommentInfo>>,
    val servicesTime:Long? = null,
    val actionComment: MapCommentInfo? = null,
    val showMySpaceMoreDialog: Boolean = false,
    val showDelConfirmDialog: Boolean = false
)
