/*
 * Activity-center screen logic. It fetches the activity list from the repository when created, and
 * on success it puts the list into viewStates for Compose to read. No other intent changes the
 * state.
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

/**
 * 功能模块：活动中心ViewModel
 */
@HiltViewModel
class ActivityCenterViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(ActivityCenterUiState())
        private set

    /**
     * The load starts as soon as the ViewModel is built, so the screen needs no separate load
     * call.
     */
    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // copy(it) fills activityData, the only field, with the fetched list.
                request(
                    requestBlock = { mineRepository.getActivityList() },
                    listenerBuilder = {
                        onSuccess = { viewStates = viewStates.copy(it) }
                    }
                )
            }

            else -> {}
        }
    }
}
