/*
 * Holds the Compose UI state for a seven-day newbie task activity. It loads the task details for
 * one activity ID, derives the activity status and the date strings from the server time, lets the
 * user switch between unlocked days, claims rewards and shows a rules notice. The ID comes from
 * the route "id" argument or, if that is empty, from the first non-empty setActivityId call, and
 * loading starts once whichever is ready. Every user action arrives as an intent in
 * handleUserIntent, and day selection and reward claims first require login.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.DateTimeFormatUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 七日新手任务 ViewModel
 *
 * 功能：活动数据加载、七日进度切换、奖励领取
 */
@HiltViewModel
class SevenDayNewbieViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Single source of UI state: each update replaces it through copy, so Compose observes a new
     * value, and only this class can assign it.
     */
    var viewStates by mutableStateOf(SevenDayNewbieUiState())
        private set

    /** 通过 setActivityId 传入的活动 ID */
    private var embedActivityId: String = ""

    /** 从路由参数获取的活动 ID */
    val activityId: String
        get() = savedStateHandle["id"] ?: ""

    /**
     * The login collector starts first, then loading runs at once when the route ID exists;
     * otherwise it waits for setActivityId.
     */
    init {
        // 监听登录状态变化，同步更新 UI
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime and keeps isLogin in sync on every login or
            // logout, ending when viewModelScope is cancelled.
            LoginManager.loginStateFlow.collect { isLoggedIn ->
                viewStates = viewStates.copy(isLogin = isLoggedIn)
            }
        }
        // 路由参数已就绪：直接加载
        if (activityId.isNotEmpty()) {
            dispatch(InitDataIntent())
        }
        // 否则等待 setActivityId 后再加载
    }

    /**
     * 设置活动 ID
     * 首次调用后自动触发数据加载（确保参数就绪后才执行真正的数据请求）
     */
    fun setActivityId(id: String) {
        // Only the first non-empty ID is accepted, so this path triggers a load at most once, and
        // later IDs are ignored.
        if (embedActivityId.isEmpty() && id.isNotEmpty()) {
            embedActivityId = id
            dispatch(InitDataIntent())
        }
    }

    /** 获取当前有效的活动 ID（优先路由参数，其次 setActivityId 传入） */
    private fun resolveActivityId(): String = activityId.ifEmpty { embedActivityId }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                loadSevenDayData()
            }

            is SevenDayNewbieIntent.SelectDay -> {
                selectDay(intent.index)
            }

            is SevenDayNewbieIntent.ClaimReward -> {
                claimReward(intent.rewardId)
            }

            is SevenDayNewbieIntent.ToggleRule -> {
                // The rules text is fetched only on the first show, and later shows reuse the
                // cached notice. A null result is stored as "", so the next show fetches again,
                // and if the request does not succeed, showRule stays unchanged.
                if (intent.show && viewStates.notice.isEmpty()) {
                    request({
                        mineRepository.getSevenDayRulesNote()
                    }) {
                        setOnSuccess { notice ->
                            viewStates = viewStates.copy(
                                showRule = true,
                                notice = notice ?: ""
                            )
                        }
                    }
                } else {
                    viewStates = viewStates.copy(showRule = intent.show)
                }
            }

            is SevenDayNewbieIntent.ResetRewardDialog -> {
                // Clears only the dialog flag, and rewardList keeps the last claimed rewards.
                viewStates = viewStates.copy(
                    rewardReceived = false
                )
            }
        }
    }

    /**
     * 加载七日任务详情
     */
    private fun loadSevenDayData() {
        // Resolved on each call, so the reload after a claim uses the same ID.
        val activityId = resolveActivityId()
        request({
            mineRepository.getSevenDayTask(activityId)
        }) {
            setOnSuccessWithTimestamp { data, serverTime ->
                val startTimeMs = data?.startTime?.toLongOrNull() ?: 0L
                val endTimeMs = data?.endTime?.toLongOrNull() ?: 0L
                // Times are compared as milliseconds, e.g. start 1000, end 5000, server 3000 gives
                // IN_PROGRESS. Unparsable or missing times become 0, so with both missing any
                // non-negative server time gives ENDED.
                val activityStatus = when {
                    serverTime < startTimeMs -> ActivityStatus.NOT_STARTED
                    serverTime < endTimeMs -> ActivityStatus.IN_PROGRESS
                    else -> ActivityStatus.ENDED
                }
                // Selection jumps to the newest unlocked day: unlockProgress 3 gives index 2,
                // while null data or 0 gives 0 after coerceAtLeast. A date shows as "" when its
                // time is 0.
                viewStates = viewStates.copy(
                    sevenDayData = data,
                    selectedDayIndex = ((data?.unlockProgress ?: 1) - 1).coerceAtLeast(0),
                    startTime = if (startTimeMs > 0) DateTimeFormatUtils.format(
                        startTimeMs,
                        "yyyy-MM-dd"
                    ) else "",
                    endTime = if (endTimeMs > 0) DateTimeFormatUtils.format(
                        endTimeMs,
                        "yyyy-MM-dd"
                    ) else "",
                    activityStatus = activityStatus,
                )
            }
        }
    }

    /** 检查登录状态，未登录返回 false 并发射登录事件 */
    private fun checkLogin(): Boolean {
        if (!LoginManager.isLogin()) {
            postEventValue("Base.Login", true)
            return false
        }
        return true
    }

    /**
     * 切换显示的进度天数（仅 UI 状态切换，不重新请求接口）
     * @param index 0-based 天数索引
     */
    private fun selectDay(index: Int) {
        if (!checkLogin()) return
        // 检查该天是否可选（index <= unlockProgress）
        val unlockProgress = viewStates.sevenDayData?.unlockProgress ?: 0
        // unlockProgress 2 allows indices 0, 1 and 2, and without data only index 0 passes.
        if (index > unlockProgress) {
            sendToast(ToastData.Info("完成前一日任务可解锁"))
            return
        }
        viewStates = viewStates.copy(
            selectedDayIndex = index
        )
    }

    /**
     * 领取奖励
     * 请求接口 → 弹出奖励弹窗 → 刷新任务数据
     * @param rewardId 奖励ID
     */
    private fun claimReward(rewardId: String) {
        if (!checkLogin()) return
        request({
            mineRepository.getSevenDayGrant(rewardId)
        }) {
            setOnSuccess { rewards ->
                // 将 SevenDayRewardItem 映射为 RewardData 供弹窗展示
                val rewardDataList = rewards?.map { item ->
                    RewardData(
                        count = item.count,
                        propUnit = item.propUnit,
                        name = item.name,
                        sourceName = item.sourceName,
                        typeName = item.typeName,
                        mainPicture = item.mainPicture,
                        introduction = item.introduction,
                        abbreviatedCount = item.abbreviatedCount
                    )
                }
                // 领取成功：展示奖励弹窗 + 刷新任务数据（reward 状态变更）
                viewStates = viewStates.copy(
                    rewardList = rewardDataList,
                    rewardReceived = true
                )
                // Reloading refreshes the reward states but also resets selectedDayIndex to the
                // newest unlocked day.
                loadSevenDayData()
            }
        }
    }
}
