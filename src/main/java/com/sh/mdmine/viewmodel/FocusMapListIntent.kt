/*
 * Intents for a followed-maps list: refresh or load-more, refresh-flag reset, follow-state update
 * and unfollow-dialog visibility.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class FocusMapListIntent {
    data class GetMaps(val isRefresh: Boolean) : IUiIntent
    data object ResetRefresh : IUiIntent
    data class ChangeFocusSuccessData(val index:Int,val collect: Boolean) : IUiIntent
    data class ChangeUnFocusDialogStatus(val index:Int,val status: Boolean) : IUiIntent
}
