/*
 * Holds the recommended-map list for a Compose screen and loads it from MainRepository. The
 * constructor dispatches InitDataIntent, which starts the first load, and Refresh sets showLoading
 * before taking the same load path. A successful load replaces the list and clears loading, and
 * onComplete clears loading again whatever the outcome.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.main.MainRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class RecommendViewModel
@Inject
constructor(
    private val mainRepository: MainRepository,
) : ShBaseViewModel() {
    // Compose reads this state, and only this class can set it, each time by copying the current
    // value with the changed fields.
    var viewStates: RecommendUiState by mutableStateOf(RecommendUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> initData()
            is RecommendIntent.Refresh -> {
                // showLoading is raised before the reload; its end, success or not, clears it.
                viewStates = viewStates.copy(showLoading = true)
                initData()
            }
        }
    }

    private fun initData() {
        request({ mainRepository.getRecommendMapList() }) {
            // A null result from the repository is stored as an empty list, so the screen never
            // holds a null list.
            onSuccess = {
                viewStates = viewStates.copy(recommends = it ?: mutableListOf(), showLoading = false)
            }
            onComplete = { viewStates = viewStates.copy(showLoading = false) }
        }
    }
}
