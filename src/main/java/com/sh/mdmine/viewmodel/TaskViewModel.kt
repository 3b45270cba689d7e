/*
 * Runs a task and daily sign-in screen: each intent passed to handleUserIntent loads data through
 * MineRepository and writes a new copy of TaskUiState into Compose state. In portrait, init data
 * fills the profile, loads the sign list, signs in after a short delay and loads tasks; in
 * landscape it loads task types, which then load tasks for the selected type. The task list turns
 * each task's end time into a remaining time using the server timestamp of the response. If any
 * task has less than an hour left, a one-second ticker counts down and reloads the list when a
 * timer reaches zero. Coin and points mirror AccountCoinCache, and successful sign-in or reward
 * claims post "refresh_account_coin".
 */
package com.sh.mdmine.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.AccountCoinCache
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.TaskTypeData
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.CommonUtil
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class TaskViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel(){

    /**
     * Timestamp from the last task list response; remainTime is computed as endTime minus this
     * value.
     */
    private var serverTime = 0L

    private val viewStatesState = mutableStateOf(TaskUiState())
    /**
     * Backed by mutableStateOf, so each assignment triggers recomposition; every update replaces
     * the whole state with a copy of the current one.
     */
    var viewStates: TaskUiState
        get() = viewStatesState.value
        private set(value) {
            viewStatesState.value = value
        }

    /**
     * 是否开始倒计时
     */
    private var isStartCountdown = false

    /**
     * Holds the single ticker; startCountdown cancels the previous job before launching a new one,
     * so repeated list loads do not stack tickers.
     */
    private var countdownJob: Job? = null

    init {
        // Collects for the ViewModel's lifetime and copies each emission's coin and points into
        // the state.
        viewModelScope.launch {
            AccountCoinCache.get().collect { info->
                viewStates = viewStates.copy(goldCoin = info.coin, integral = info.points)
            }
        }
    }

    /**
     * The base handler runs first; an intent matching none of the branches below changes nothing
     * here.
     */
    override fun handleUserIntent(intent: IUiIntent) {

        super.handleUserIntent(intent)
        if (intent is InitDataIntent) {
            if (!CommonUtil.isLandscape()) {
                // A null nickname becomes an empty string.
                viewStates = viewStates.copy(nickname = CacheUserUtils.cacheUser.nickName ?: "",
                    avatar = FileUrlUtil.joinUrl(CacheUserUtils.cacheUser.coverImage),
                    avatarFrame = FileUrlUtil.joinUrl(CacheUserUtils.cacheUser.coverImageBorder))
                    
                // 获取签到列表
                dispatch(TaskIntent.GetSignInfo)
                
                // 签到(异步执行，延迟一下)
                viewModelScope.launch() {
                    // The 500 ms delay means Sign is dispatched after GetSignInfo and GetTask have
                    // already been dispatched.
                    delay(500)
                    dispatch(TaskIntent.Sign)
                }

                // 任务列表
                dispatch(TaskIntent.GetTask)
            } else {
                // The task list is loaded only after the task types arrive, so it can use the
                // selected type.
                dispatch(TaskIntent.GetTaskTypes)
            }
        } else if (intent is TaskIntent.GetSignInfo) {
            // A null list becomes empty, and the state still gets an empty sign list.
            request({ mineRepository.getSignInfo() }){
                onSuccess = {
                    val signList = it?.toMutableList() ?: mutableListOf<SignInfo>()
                    var signTotalText = ""
                    signList.forEachIndexed { index, signInfo ->
                        val notLastNextSign = signList.getOrNull(index + 1)
                        // Each entry's isSign is rewritten from the following entry, and the last
                        // entry always gets false; for entries A, B, C with B signed today, A
                        // becomes true and C false. The read sees the next entry's original values
                        // because only the current index is overwritten.
                        val isSign = notLastNextSign?.let { next->
                            next.isSign == true || next.isTodaySign == true
                        } ?: false
                        signList[index] = signInfo.copy(isSign = isSign)

                        // 今天签到获得的奖励
                        if (signInfo.isTodaySign == true) {
                            // A reward with a null or 0 count becomes an empty string, so the
                            // joined text can hold extra spaces.
                            signTotalText = signInfo.rewards?.joinToString(" ") { info ->
                                if ((info.count ?: 0) == 0) {
                                    ""
                                } else {
                                    "${info.name}+${info.count}${info.unitName ?: ""}"
                                }
                            } ?: ""
                        }
                    }
                    viewStates = viewStates.copy(signInfoList = signList, todayReward = signTotalText)
                }
            }
        } else if (intent is TaskIntent.Sign) {
            request({ mineRepository.sign() }, false){
                // Only rewards with a count above zero reach the success dialog, then the sign
                // list is reloaded so it shows today's sign-in.
                onSuccess = { rewards ->
                    // 作用于今日签到
                    val validRewards = rewards?.filter {
                        (it.count ?: 0) > 0
                    } ?: emptyList()
                    viewStates = viewStates.copy(showSignSuccessDialog = true, signReward = validRewards)
                    dispatch(TaskIntent.GetSignInfo)
                    postEventValue("refresh_account_coin", true)
                }
            }
        } else if (intent is TaskIntent.GetTaskTypes) {
            // An existing selection is kept; otherwise the first type's code is used, and an empty
            // list leaves it null.
            request({ mineRepository.getTaskTypes() }){
                onSuccess = { taskTypes ->
                    val taskTypeList: List<TaskTypeData> = taskTypes?.taskTypes ?: emptyList()
                    val selectType: String? = if (viewStates.selectType != null) {
                        viewStates.selectType
                    } else {
                        taskTypes?.taskTypes?.firstOrNull()?.code
                    }
                    viewStates = viewStates.copy(taskTypes = taskTypeList.toMutableList(), selectType = selectType)

                    // 任务列表
                    dispatch(TaskIntent.GetTask)
                }
            }
        } else if (intent is TaskIntent.SelectTaskType) {
            // Changing the type always reloads the task list for it.
            viewStates = viewStates.copy(selectType = intent.selectType)
            dispatch(TaskIntent.GetTask)
        } else if (intent is TaskIntent.GetTask) {
            // Clearing the flag also ends a running ticker's loop at its next check, so the ticker
            // stops if the reload fails or no task is near its end time.
            isStartCountdown = false
            request({ mineRepository.getTaskList(viewStates.selectType) }){
                onSuccessWithTimestamp = { result, timestamp ->
                    serverTime = timestamp

                    val dailyTasks = result?.filter {
                        // Groups with neither tasks nor a summary task are dropped.
                        it.tasks?.isNotEmpty() == true || it.summaryTask != null
                    }?.toMutableList()
                    dailyTasks?.forEachIndexed { groupIndex, taskGroup ->
                        val tasks = taskGroup.tasks?.toMutableList()
                        // A group is copied only when one of its tasks got a new remainTime.
                        var hasTask = false
                        tasks?.forEachIndexed { index, task ->
                            if (task.endTime != null && task.endTime!! > 0) {
                                // 剩余时间小于1小时时开始倒计时
                                if (task.endTime!! - serverTime < 1 * 60 * 60 * 1000) {
                                    isStartCountdown = true
                                }
                                // Every task with a positive endTime gets a remainTime, even one
                                // far beyond an hour, and the ticker then decrements those too.
                                tasks[index] = task.copy(remainTime = task.endTime!! - serverTime)
                                hasTask = true
                            }
                        }
                        if (hasTask) {
                            dailyTasks[groupIndex] = taskGroup.copy(tasks = tasks)
                        }
                    }
                    if (isStartCountdown) {
                        // The ticker reads the state only after its first delay, by which time the
                        // list below has been assigned.
                        startCountdown()
                    }
                    viewStates = viewStates.copy(taskGroups = dailyTasks ?: emptyList())
                }
            }
        } else if (intent is TaskIntent.ReceiveReward) {
            // With isSave, the claimed id is added to receivedList locally, without a duplicate
            // check, and the list is not reloaded.
            request({ mineRepository.receiveReward(intent.taskId) }) {
                onSuccess = { rewardData ->
                    if (intent.isSave) {
                        val dailyTaskReceivedList = viewStates.receivedList.toMutableList().apply {
                            add(intent.taskId)
                        }
                        viewStates = viewStates.copy(receivedList = dailyTaskReceivedList)
                    } else {
                        dispatch(TaskIntent.GetTask)
                    }
                    
                    val rewardList = rewardData ?: emptyList()
                    var rewardDataList =  rewardList.map { 
                        // Maps the response onto RewardData, with stockUnit as propUnit and
                        // category as typeName.
                        RewardData(
                            count = it.count,
                            propUnit = it.stockUnit,
                            name = it.name,
                            typeName = it.category,
                            mainPicture = it.mainPicture,
                            introduction = it.introduction,
                            abbreviatedCount = it.abbreviatedCount
                        )
                    }
                    viewStates = viewStates.copy(rewardList = rewardDataList, rewardReceived = true)
                    postEventValue("refresh_account_coin", true)
                }
            }
        } else if (intent is TaskIntent.ShowSignRewardDialog) {
            // A null count counts as zero, so such rewards are left out of the dialog.
            val validRewards = intent.rewards.filter {
                (it.count ?: 0) > 0
            }
            viewStates = viewStates.copy(showSignRewardDialog = true, showSignRewards = validRewards)
        } else if (intent is TaskIntent.CloseSignRewardDialog) {
            viewStates = viewStates.copy(showSignRewardDialog = false)
        } else if (intent is TaskIntent.CloseSignSuccessDialog) {
            viewStates = viewStates.copy(showSignSuccessDialog = false)
        } else if (intent is TaskIntent.ResetRewardDialog) {
            // Clears the flag set by a successful reward claim.
            viewStates = viewStates.copy(rewardReceived = false)
        }
    }

    /**
     * Ticks about once per second while isStartCountdown is true, taking 1000 ms off each positive
     * remainTime.
     */
    private fun startCountdown() {
        // Wall-clock time at which the next tick is due; zero means no tick has been scheduled
        // yet.
        var lastMill : Long = 0

        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            while(isStartCountdown) {
                // 修正系统偏移
                val now = System.currentTimeMillis()
                var delayTime = 1000L
                if (lastMill != 0L) {
                    // Keeps ticks on a one-second grid: if the loop wakes 15 ms after lastMill, it
                    // waits 985 ms. If it is more than a second late, the wait is zero or negative
                    // and the tick runs at once.
                    delayTime = 1000 - (now - lastMill)
                    lastMill += 1000
                } else {
                    lastMill = now + 1000
                }
                delay(delayTime)

                // With no groups, the loop keeps ticking without changing the state.
                if (viewStates.taskGroups.isNotEmpty()) {
                    val dailyTasks = viewStates.taskGroups.toMutableList()
                    var hasReachEndTime = false
                    dailyTasks.forEachIndexed { groupIndex, taskGroup ->
                        val tasks = taskGroup.tasks?.toMutableList()
                        var hasTask = false
                        tasks?.forEachIndexed { index, task ->
                            if ((task.remainTime ?: 0) > 0) {
                                tasks[index] = task.copy(remainTime = (task.remainTime ?: 0) - 1000)
                                Log.d("TAG", "remainTime=${tasks[index].remainTime}")
                                // A task that reaches zero or below marks the list for a reload,
                                // and on later ticks it is no longer decremented.
                                if ((tasks[index].remainTime ?: 0) <= 0)
                                    hasReachEndTime = true
                                hasTask = true
                            }
                        }
                        if (hasTask) {
                            dailyTasks[groupIndex] = taskGroup.copy(tasks = tasks)
                        }
                    }

                    // 倒计时结束时刷新任务列表
                    if (hasReachEndTime) {
                        // GetTask clears the flag and fetches fresh times, restarting the ticker
                        // only if a task is still under an hour.
                        dispatch(TaskIntent.GetTask)
                    }
                    // The decremented list replaces the task groups even when a reload has just
                    // been dispatched.
                    viewStates = viewStates.copy(taskGroups = dailyTasks)
                }
            }
        }
    }
}
