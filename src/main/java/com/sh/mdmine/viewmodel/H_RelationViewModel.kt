/*
 * Loads the number of pending applications as soon as the view model is created and exposes it as
 * Compose-observable state. The init block dispatches an intent, handleUserIntent matches it to
 * the loader, and the loader's success callback copies the count into viewStates.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 人脉 ViewModel
 *
 * 创建时即请求待审核申请数量。
 *
 * @param mineRepository 我的仓库
 * @param savedStateHandle SavedStateHandle
 */
@HiltViewModel
class H_RelationViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(H_RelationUiState())
        private set

    init {
        dispatch(H_RelationIntent.GetPendingApplyCount)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Only GetPendingApplyCount is acted on here, after the base handling; other intents do
        // nothing.
        super.handleUserIntent(intent)
        when (intent) {
            is H_RelationIntent.GetPendingApplyCount -> getPendingApplyCount()
            else -> Unit
        }
    }

    /**
     * 获取待审核申请数量
     */
    private fun getPendingApplyCount() {
        request({
            mineRepository.getPendingApplyCount()
        }) {
            // A null count from the repository is stored as 0, so the UI state never holds null.
            onSuccess = { count ->
                viewStates = viewStates.copy(pendingApplyCount = count ?: 0)
            }
        }
    }
}
