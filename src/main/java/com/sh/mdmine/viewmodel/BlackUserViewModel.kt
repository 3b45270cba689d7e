/*
 * Keeps the blocked-user screen state as Compose observable state and updates it in response to UI
 * intents. Construction dispatches InitDataIntent, whose branch fetches the list from
 * MineRepository and stores it. A CancelBlack intent sends the user id found at its index to the
 * repository and, on success, marks that same entry as unblocked. Both branches read and write
 * viewStates, so CancelBlack depends on the list loaded earlier.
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
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class BlackUserViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Only this class can replace the state, and every change assigns a new copy so that Compose
     * sees it.
     */
    var viewStates by mutableStateOf(BlackUserUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base class handles the intent first, then the branches below react to the intents
        // this screen knows.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                request(requestBlock = {
                    mineRepository.getBlackList()
                }) {
                    onSuccess = { data ->
                        viewStates = viewStates.copy(blackUsers = data)
                    }

                }
            }

            is BlackUserIntent.CancelBlack -> {
                request(requestBlock = {
                    val userId = viewStates.blackUsers?.get(intent.index)?.userId ?: ""
                    mineRepository.cancelBlackUser(userId)
                }) {
                    onSuccess = {
                        viewStates = viewStates.copy(blackUsers = (viewStates.blackUsers?.toMutableList()
                            ?: mutableListOf())
                            .apply {
                                // The entry is kept and only has blackStatus set to false, so the
                                // list size and indexes stay stable. For example, cancelling index
                                // 2 flips the third entry while later indexes still point to the
                                // same users.
                                this[intent.index] =
                                    this[intent.index].copy(blackStatus = false)
                            })
                    }

                }
            }
        }

    }

}
