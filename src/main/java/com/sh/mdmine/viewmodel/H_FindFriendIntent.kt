/*
 * Intents for the find-friend list: paged keyword search, refresh reset, following by list index,
 * and setting a per-index dialog status.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * The nested types implement IUiIntent rather than extending this sealed class, which only groups
 * them by name.
 */
sealed class H_FindFriendIntent {
    data class GetUsers(val isRefresh: Boolean, val keyword: String) : IUiIntent
    data object ResetRefresh : IUiIntent
    data class Follow(val index: Int) : IUiIntent
    data class ChangeUnFocusDialogStatus(val index: Int, val status: Boolean) : IUiIntent
}
