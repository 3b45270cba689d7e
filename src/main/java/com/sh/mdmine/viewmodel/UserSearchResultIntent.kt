/*
 * Intents for the user search result screen: load a page, clear the refresh flag, toggle following
 * by list index, or show or hide the UnFocus dialog.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class UserSearchResultIntent {

    data class GetUsers(
        val isRefresh: Boolean,
        val keyword: String
    ) : IUiIntent

    data object ResetRefresh : IUiIntent

    data class Follow(
        val index: Int
    ): IUiIntent

    data class ChangeUnFocusDialogStatus(
        val index: Int,
        val status: Boolean
    ): IUiIntent
}
