/*
 * Declares the only action of the success page, which starts its countdown.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class AccountCancelApplySuccessIntent {
    data object StartCountdown : IUiIntent
}
