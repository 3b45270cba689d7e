/*
 * Turns the Refresh intent into a wallet coin request through the base request helper and stores
 * the result in AccountCoinCache.
 */
package com.sh.bridge.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.AccountCoinCache
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.common.bean.CoinInfo
import com.sh.core.base.IUiIntent
import javax.inject.Inject

@HiltViewModel
class AccountCoinViewModel @Inject constructor(private val commonRepository: CommonRepository) : ShBaseViewModel() {
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is AccountCoinIntent.Refresh -> request({
                commonRepository.getWalletCoinInfo()
            }) {
                // A null response is replaced by a default CoinInfo, so update always receives a
                // non-null value.
                onSuccess = {
                    AccountCoinCache.update(it ?: CoinInfo())
                }
            }
        }
    }
}
