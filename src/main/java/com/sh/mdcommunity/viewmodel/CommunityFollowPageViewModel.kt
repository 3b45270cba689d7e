/*
 * Keeps the follow page's state in a Compose mutable state and replaces it by copying.
 * handleUserIntent answers InitDataIntent by calling getMyCommunities, which stores the returned
 * records. It answers SelectCommunity by storing the given index as selectCommunityIndex. The
 * selection starts at 0 and is kept apart from the list, so the two can be set in either order.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CommunityFollowPageViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    private val viewStatesState =
        mutableStateOf<CommunityFollowPageUiState>(CommunityFollowPageUiState())

    private fun setViewStates(state: CommunityFollowPageUiState) {
        this.viewStatesState.value = state
    }

    val viewStates: CommunityFollowPageUiState
        get() = viewStatesState.value

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when {

            intent is InitDataIntent -> {
                getMyCommunities()
            }

            // The index is stored as given, so callers must keep it within myCommunities' range.
            intent is CommunityFollowPageIntent.SelectCommunity -> {
                setViewStates(
                    viewStates.copy(
                        selectCommunityIndex = intent.index
                    )
                )
            }

        }
    }


    private fun getMyCommunities() {
        request(
            {
                // The arguments are fixed at 1 and Integer.MAX_VALUE, and no further call is made.
                communityRepository.getMyCommunities(
                    1,
                    Integer.MAX_VALUE
                )
            }
        ) {
            setOnSuccess {
                // A null response leaves myCommunities null.
                setViewStates(viewStates.copy(myCommunities = it?.records))
            }
        }
    }


}
