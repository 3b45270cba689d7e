/*
 * Holds the pending friend-request count for the friend tab. Nothing loads at construction, so the
 * count stays 0 until a GetPendingApplyCount intent reaches handleUserIntent. That intent requests
 * the count from the repository and copies the result into viewStates.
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
 * 好友 Tab 页 ViewModel
 *
 * 收到 [FriendTabIntent.GetPendingApplyCount] 时查询待处理好友申请数量。
 *
 * @property mineRepository mine 模块仓库
 * @property savedStateHandle 由注入提供
 */
@HiltViewModel
class FriendTabViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /** 当前状态，初始化为 0 */
    var viewStates by mutableStateOf(FriendTabUiState())
        private set

    /** 处理用户意图 */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is FriendTabIntent.GetPendingApplyCount -> {
                request(
                    requestBlock = { mineRepository.getPendingApplyCount() },
                ) {
                    // A null count is stored as 0, the same as the initial state. Only a success
                    // callback is set, so a failed request leaves the previous count in place.
                    setOnSuccess { data ->
                        viewStates = viewStates.copy(pendingApplyCount = data ?: 0)
                    }
                }
            }
        }
    }
}
