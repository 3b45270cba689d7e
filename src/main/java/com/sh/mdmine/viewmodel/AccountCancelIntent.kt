/*
 * Declares the single CheckAgreement action for the account-cancel page as an IUiIntent.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class AccountCancelIntent {
    data object CheckAgreement : IUiIntent
}
