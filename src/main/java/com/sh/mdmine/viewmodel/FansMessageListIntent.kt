/*
 * User actions for a fan-message list: page loading, following by row index, refresh reset, dialog
 * toggle.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class FansMessageListIntent {

    data class GetFans(val isRefresh: Boolean) : IUiIntent

    data class Follow(val index: Int, val type: Int) : IUiIntent

    data object ResetRefresh: IUiIntent

    data class ChangeUnFocusDialogStatus(val index: Int, val status:Boolean): IUiIntent
}
