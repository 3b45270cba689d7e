/*
 * Loads the horizontal activity list from MineRepository when the view model is created and keeps
 * the result in Compose-observable state. The init block dispatches InitDataIntent,
 * handleUserIntent reacts to it with a repository request, and a successful result is copied into
 * viewStates.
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
class H_ActivityCenterViewModel @Inject constructor(private val mineRepository: MineRepository) :
    ShBaseViewModel() {
    /**
     * Backed by mutableStateOf, so every reassignment is seen by composables reading it; the
     * private setter keeps writes inside this view model.
     */
    var viewStates: H_ActivityCenterUiState by mutableStateOf(H_ActivityCenterUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        if (intent is InitDataIntent) {
            request({ mineRepository.getHorizontalActivityList() }) {
                // Only success changes state here: copy(it) puts the result into the state's first
                // constructor property and keeps the rest.
                onSuccess = {
                    viewStates = viewStates.copy(it)
                }
            }
        }
    }
}
