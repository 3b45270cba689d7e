/*
 * Declares the refresh intent that reloads the account coin info.
 */
package com.sh.bridge.viewmodel

import com.sh.core.base.IUiIntent

sealed class AccountCoinIntent {
    data object Refresh : IUiIntent
}
