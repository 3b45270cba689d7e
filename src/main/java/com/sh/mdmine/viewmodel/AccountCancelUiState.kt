/*
 * Holds whether the user has ticked the account cancellation agreement.
 */
package com.sh.mdmine.viewmodel

data class AccountCancelUiState(
    val checkAgreement: Boolean = false
)
