/*
 * Keeps the map community screen state in one Compose state object and updates it from two
 * intents: one flips the publish dialog's visibility, and the other replaces the stored community
 * info.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MapCommunityViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
): ShBaseViewModel() {

    var viewStates by mutableStateOf(MapCommunityUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {

            is MapCommunityIntent.ChangePublishDialogStatus -> {
                // Toggles rather than sets, so each ChangePublishDialogStatus opens a closed
                // dialog or closes an open one.
                viewStates = viewStates.copy(
                    showPublishDialog = !viewStates.showPublishDialog
                )
            }
            is MapCommunityIntent.SetCommunityData -> {
                // A null info overwrites any earlier value.
                viewStates = viewStates.copy(
                    communityInfo = intent.communityInfo
                )
            }
            else -> {}
        }
    }
}
