/*
 * Loads wallet info for the wallet screen. An InitDataIntent reaching handleUserIntent starts the
 * repository request, and on success the result is copied into the Compose-observed WalletUiState.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val mineRepository: MineRepository,
) : ShBaseViewModel() {
    var viewStates: WalletUiState by mutableStateOf(
        WalletUiState()
    )
        private set

    /**
     * The base handler runs first; intents other than InitDataIntent do nothing here.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        fun handleInitEvent() {
            getWalletInfo()
        }

        when (intent) {
            is InitDataIntent -> {
                handleInitEvent()
            }
        }
    }

    private fun getWalletInfo() {
        request({
            mineRepository.getWalletInfo()
        }) {
            setOnSuccess {
                // Assigning a copied state object is what makes the mutableStateOf delegate report
                // the change.
                viewStates = viewStates.copy(
                    walletData = it
                )
            }
        }
    }
}
