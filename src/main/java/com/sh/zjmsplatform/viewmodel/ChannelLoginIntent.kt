/*
 * Declares seven IUiIntent objects for the channel login flow: login, logout, status resets,
 * update check and loading toggles.
 */
package com.sh.zjmsplatform.viewmodel

import com.sh.core.base.IUiIntent

/**
 * description: intent
 */
sealed class ChannelLoginIntent {
    data object GotoLogin : IUiIntent
    data object LoginOut : IUiIntent
    data object ResetGoToLoginStatus : IUiIntent
    data object ResetLogoutStatus : IUiIntent
    data object CheckAppUpdate : IUiIntent
    data object ShowLoading : IUiIntent
    data object HideLoading : IUiIntent
}
