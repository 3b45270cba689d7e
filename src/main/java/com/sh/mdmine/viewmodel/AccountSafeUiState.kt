/*
 * Account security data for the screen, null until it is set.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.AccountSafeBean

data class AccountSafeUiState(
    val accountData: AccountSafeBean? = null
)
