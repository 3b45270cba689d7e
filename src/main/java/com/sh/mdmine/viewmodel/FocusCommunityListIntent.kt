/*
 * Groups the intents for a followed-community list: paged loading with a refresh flag, refresh
 * reset, follow actions, and the unfollow dialog by item index.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class FocusCommunityListIntent {
    data class GetCommunities(val isRefresh: Boolean) : IUiIntent
    data object ResetRefresh : IUiIntent
    data class Follow(val index: Int, val type: Int) : IUiIntent
    data class ChangeUnFocusDialogStatus(val index: Int, val status: Boolean) : IUiIntent
}
