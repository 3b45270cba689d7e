/*
 * Loads a map's task groups and lets the user claim task rewards, keeping all screen data in one
 * Compose-observed MapTaskUiState that is replaced by copy. Every intent goes through
 * handleUserIntent, and loading types, picking a type and claiming a reward each end by
 * dispatching GetTaskList. A list load measures each task's remaining time against the response
 * timestamp. When some task ends within an hour, it starts a countdown that lowers those times and
 * reloads once one runs out.
 */
package com.sh.mdmap.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.map.MapRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.Timer
import com.sh.mdmap.viewmodel.MapTaskIntent.GetTaskList
import com.sh.mdmap.viewmodel.MapTaskIntent.GetTaskTypes
import com.sh.mdmap.viewmodel.MapTaskIntent.ReceiveReward
import com.sh.mdmap.viewmodel.MapTaskIntent.SelectTaskType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class MapTaskViewModel @Inject constructor(
    private val mapRepository: MapRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Missing navigation arguments fall back to an empty id and name rather than failing.
     */
    private val mapId: String = savedStateHandle["id"] ?: ""
    private val mapName: String = savedStateHandle["name"] ?: ""

    /**
     * Timestamp from the last list response; remaining times are measured from it, not from the
     * device clock.
     */
    private var serverTime = 0L
    private var timer = Timer()
    /**
     * Reset by every list load; true when any task ends within the hour.
     */
    private var isStartCountdown = false

    /**
     * Only this class replaces the state, always with a copy, so each change is a new value for
     * Compose to observe.
     */
    var viewStates by mutableStateOf(
        MapTaskUiState(mapId, mapName)
    )
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // Landscape loads types first so a default type is chosen before the list;
                // portrait asks for the list with whatever selectType holds, possibly null.
                if (CommonUtil.isLandscape()) dispatch(MapTaskIntent.GetTaskTypes)
                else dispatch(MapTaskIntent.GetTaskList)
            }

            is GetTaskList -> {
                request({ mapRepository.getMapTaskList(viewStates.mapId, viewStates.selectType) }) {
                    this.setOnSuccessWithTimestamp { data, timestamp ->
                        serverTime = timestamp
                        isStartCountdown = false
                        // Groups with neither tasks nor a summaryTask are dropped; a null response
                        // ends up as an empty list.
                        val list =
                            data?.filter { !it.tasks.isNullOrEmpty() || it.summaryTask != null }
                                ?.toMutableList()
                        list?.forEachIndexed { index, item ->
                            item.tasks?.toMutableList()?.let {
                                var isChange = false
                                it.forEachIndexed { i, task ->
                                    if (task.endTime != null && (task.endTime ?: 0) > 0) {
                                        // A task ending within the next hour starts the countdown
                                        if ((task.endTime ?: 0L) - serverTime < 3600 * 1000L) {
                                            isStartCountdown = true
                                        }
                                        it[i] =
                                            task.copy(remainTime = (task.endTime ?: 0L) - serverTime)
                                        isChange = true
                                    }
                                }
                                // The tasks were copied, so the group is swapped for a copy only
                                // when some task changed.
                                if (isChange) list[index] = item.copy(tasks = it)
                            }
                        }
                        // Stopping otherwise keeps an earlier countdown from ticking after a
                        // reload with no task near its end.
                        if (isStartCountdown) startCountdown()
                        else timer.stop()
                        viewStates = viewStates.copy(taskGroupList = list ?: listOf())
                    }
                }

            }

            is ReceiveReward -> {
                request({ mapRepository.receiveMapTaskReward(intent.taskId) }) {
                    setOnSuccess { result ->
                        val rewardList = result?.map {
                            RewardData(
                                it.count,
                                it.stockUnit,
                                it.name,
                                typeName = it.category,
                                mainPicture = it.icon,
                                introduction = it.desc,
                                abbreviatedCount = it.abbreviatedCount
                            )
                        }
                        // Sets rewardReceived with the mapped rewards, then the task list is
                        // reloaded after the claim.
                        viewStates =
                            viewStates.copy(rewardList = rewardList ?: listOf(), rewardReceived = true)
                        dispatch(GetTaskList)
                    }
                }
            }

            is MapTaskIntent.ResetRewardDialog -> {
                // Undoes the flag set by a successful claim, so the next claim sets it again.
                viewStates = viewStates.copy(rewardReceived = false)
            }

            is GetTaskTypes -> {
                request({ mapRepository.getMapTaskTypes(viewStates.mapId) }) {
                    setOnSuccess { result ->
                        val taskTypes = result?.taskTypes ?: ArrayList()
                        // An existing choice is kept across reloads; only the first load defaults
                        // to the first type's code, and an empty type list leaves it null.
                        val selectType = if (viewStates.selectType == null) {
                            result?.taskTypes?.firstOrNull()?.code
                        } else {
                            viewStates.selectType
                        }
                        viewStates = viewStates
                            .copy(taskTypes = taskTypes, selectType = selectType)
                        dispatch(GetTaskList)
                    }
                }
            }

            is SelectTaskType -> {
                viewStates = viewStates.copy(selectType = intent.selectType)
                dispatch(GetTaskList)
            }
        }
    }

    private fun startCountdown() {
        // Each tick takes a second off every running task and reloads the list once one runs out
        viewModelScope.launch {
            // Stopping first keeps repeated calls, one per list load, from leaving an earlier run
            // going beside the new one.
            timer.stop()
            timer.start(viewModelScope) {
                // With an empty list the tick does nothing.
                if (viewStates.taskGroupList.isNotEmpty()) {
                    val list = viewStates.taskGroupList.toMutableList()
                    var isLoading = false
                    list.forEachIndexed { index, taskGroup ->
                        taskGroup.tasks?.toMutableList()?.let {
                            var isChange = false
                            it.forEachIndexed { i, item ->
                                if ((item.remainTime ?: 0) > 0) {
                                    it[i] = item.copy(remainTime = (item.remainTime ?: 0L) - 1000L)
                                    Log.d("TAG", "remainTime=${it[i].remainTime}")
                                    if (it[i].remainTime ?: 0 <= 0) {
                                        isLoading = true
                                    }
                                    isChange = true
                                }
                            }
                            if (isChange) list[index] = taskGroup.copy(tasks = it)
                        }
                    }
                    // The tick's lowered list is still stored after the reload is dispatched; the
                    // reload recomputes every remainTime from its new timestamp.
                    if (isLoading) dispatch(GetTaskList)
                    viewStates = viewStates.copy(taskGroupList = list)
                }
            }
        }
    }

}
