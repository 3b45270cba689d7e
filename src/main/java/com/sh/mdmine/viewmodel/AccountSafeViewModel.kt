/*
 * Account-and-security screen logic: intents come in through handleUserIntent, each sends one
 * repository call through the base request helper, and on success either replaces viewStates or
 * shows a toast. Loading starts only when an InitDataIntent arrives. This class dispatches one
 * itself only after a bind or unbind succeeds, which reloads the screen data.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 功能模块：账户与安全ViewModel
 */
@HiltViewModel
class AccountSafeViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
): ShBaseViewModel() {

    /**
     * Compose reads this state, and the private setter means only the intent branches below can
     * replace it.
     */
    var viewStates by mutableStateOf(AccountSafeUiState())
        private set

    /**
     * Base handling runs first, then the branch for this intent. Intents not matched here are
     * ignored.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // copy(it) passes the result as the first constructor argument, so only that field
                // changes and the other fields keep their values.
                request(
                    requestBlock = {mineRepository.getAccountSafeData() },
                    listenerBuilder = {
                        onSuccess = { viewStates = viewStates.copy(it) }
                    }
                )
            }

            is AccountSafeIntent.BindChannel -> {
                // Only onSuccess is set. After a bind, a success toast shows and the data is
                // reloaded; otherwise the state stays as it was.
                request(
                    requestBlock = {
                          mineRepository.bindThirdChannel(intent.type,intent.token)
                    },
                    listenerBuilder = {
                        onSuccess = {
                            sendToast(ToastData.Success("绑定成功"))
                            dispatch(InitDataIntent())
                        }
                    }
                )
            }
            is AccountSafeIntent.UnBindChannel -> {
                // Mirrors the bind branch: only the channel type is sent, then a toast and a
                // reload on success.
                request(
                    requestBlock = {
                        mineRepository.unBindThirdChannel(intent.type)
                    },
                    listenerBuilder = {
                        onSuccess = {
                            sendToast(ToastData.Success("解绑成功"))
                            dispatch(InitDataIntent())
                        }
                    }
                )
            }
            else -> {}
        }
    }
}
