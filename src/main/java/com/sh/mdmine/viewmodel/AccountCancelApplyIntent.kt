/*
 * Declares the account-cancel apply page's user actions as IUiIntent objects, which
 * AccountCancelApplyViewModel.handleUserIntent matches by type.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class AccountCancelApplyIntent {
    data object CheckAccountCancel : IUiIntent
    data object CloseConfirmDialog : IUiIntent
    data object CloseApplyError : IUiIntent
    data object ConfirmCancel : IUiIntent
}
