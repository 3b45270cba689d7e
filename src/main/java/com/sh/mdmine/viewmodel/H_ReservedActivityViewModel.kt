/*
 * Holds the activity ID for the reserved-activity screen as Compose-observable state.
 * setActivityId stores the first non-empty ID passed in, then viewStates receives the resolved ID,
 * where a non-empty "id" from SavedStateHandle takes priority over the passed value.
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
 * 我的预约活动 ViewModel
 *
 * @param mineRepository 我的仓库
 * @param savedStateHandle SavedStateHandle
 */
@HiltViewModel
class H_ReservedActivityViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(H_ReservedActivityUiState())
        private set

    /** 外部传入的活动ID */
    private var embedActivityId: String = ""

    /**
     * 设置活动 ID（仅首次传入非空值时生效）
     *
     * @param id 活动ID
     */
    fun setActivityId(id: String) {
        // Once an ID is stored, later calls are ignored, and an empty id stores nothing; e.g.
        // setActivityId("a") then setActivityId("b") keeps "a".
        if (embedActivityId.isEmpty() && id.isNotEmpty()) {
            embedActivityId = id
            viewStates = viewStates.copy(activityId = resolveActivityId())
        }
    }

    /** 优先使用 SavedStateHandle 中的 "id"，为空时回退到外部传入的活动ID */
    private fun resolveActivityId(): String {
        // Because the saved "id" wins, viewStates may hold an ID other than the one just passed
        // in.
        return (savedStateHandle.get<String>("id")).takeIf { !it.isNullOrEmpty() }
            ?: embedActivityId
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
    }
}
