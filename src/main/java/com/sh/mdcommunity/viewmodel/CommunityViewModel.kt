/*
 * Keeps the community screen's state in a Compose state holder and replaces the whole immutable
 * CommunityUiState through copy on every change. On creation it settles isFirstShowDiscover: true
 * at once when logged out, otherwise once the joined-communities request reports whether any
 * exist. Intents either toggle the publish dialog or reset the flag to null.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.mutableStateOf

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class CommunityViewModel @Inject constructor(private val communityRepository: CommunityRepository) :
    ShBaseViewModel() {

    /**
     * Compose reads made through viewStates recompose whenever this value is replaced.
     */
    private val _viewStates = mutableStateOf(CommunityUiState())

    val viewStates: CommunityUiState
        get() = _viewStates.value

    init {
        if (LoginManager.isLogin()) {
            getMyCommunities()
        } else {
            setViewStates(viewStates.copy(isFirstShowDiscover = true))
        }
    }

    private fun setViewStates(reduce: CommunityUiState) {
        _viewStates.value = reduce
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        if (intent is CommunityIntent.ChangePublishDialogStatus) {
            // The flip reads the current value, so two of these intents in a row leave the dialog
            // as it was.
            setViewStates(viewStates.copy(showPublishDialog = !viewStates.showPublishDialog))
        } else if (intent is CommunityIntent.ResetFirstShow) {
            setViewStates(viewStates.copy(isFirstShowDiscover = null))
        }
    }

    private fun getMyCommunities() {
        // Fetch every joined community in a single page
        request({ communityRepository.getMyCommunities(1, Int.MAX_VALUE) }) {
            onSuccess = {
                val size = it?.records?.size ?: 0
                if (size > 0) {
                    setViewStates(viewStates.copy(isFirstShowDiscover = false))
                } else {
                    setViewStates(viewStates.copy(isFirstShowDiscover = true))
                }
            }
        }
    }
}
