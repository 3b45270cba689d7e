/*
 * Intents to fetch the notification count or the tips, or to switch which tip is shown.
 */
package com.sh.mdmain.viewmodel

import com.sh.core.base.IUiIntent

sealed class HomeV2Intent {
    data object GetNotifyCount : IUiIntent
    data object GetTips : IUiIntent
    data class ChangeTipsIndex(val index:Int) : IUiIntent
}
