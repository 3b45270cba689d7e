/*
 * Wallet screen state; walletData stays null until wallet info loads.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.WalletInfo

data class WalletUiState(
    var walletData: WalletInfo? = null
)
