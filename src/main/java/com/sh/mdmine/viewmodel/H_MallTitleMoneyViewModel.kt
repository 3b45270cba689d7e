/*
 * Supplies three coin balances from two sources: a collector on AccountCoinCache started at
 * construction, and a wallet request run on the RefreshCoin intent. Both write the same state, so
 * whichever result arrives last is what the UI shows. Both build the new state through positional
 * copy arguments.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.AccountCoinCache
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class H_MallTitleMoneyViewModel @Inject constructor(
    private val commonRepository: CommonRepository
):ShBaseViewModel() {
    private val viewStatesState = mutableStateOf(H_MallTitleMoneyUiState())
    private fun setViewStates(state: H_MallTitleMoneyUiState) {
        viewStatesState.value = state
    }
    val viewStates
        get() = viewStatesState.value


    init {
        // Keep the balances in sync with the shared account coin cache
        viewModelScope.launch {
            AccountCoinCache.get().collect{
                // Arguments are positional: rxCoinBalance to rxCoin, coin to goldCoin, points to
                // integral. Reordering the UiState fields would silently swap balances. The
                // collector runs for as long as viewModelScope does.
                setViewStates(viewStates.copy(it.rxCoinBalance, it.coin, it.points))
            }
        }
    }


    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent){
            is H_MallTitleMoneyIntent.RefreshCoin -> {
                request({
                    commonRepository.getWalletCoinInfo()
                }){
                    // A null response sets all three balances to zero rather than keeping the
                    // previous values.
                    onSuccess = {
                        setViewStates(viewStates.copy(it?.rxCoinBalance ?: 0,
                            it?.coin ?: 0, it?.points ?: 0))
                    }
                }
            }
            else -> {

            }
        }
    }
}
