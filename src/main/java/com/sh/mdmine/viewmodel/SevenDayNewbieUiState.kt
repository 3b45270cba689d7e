/*
 * Immutable UI state for the seven-day newbie activity screen, combining backend activity data,
 * the selected day, activity timing and status, and reward details.
 */
package com.sh.mdmine.viewmodel

import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.mine.bean.SevenDayData

/**
 * isLogin reads LoginManager only when an instance is built without it; copy() keeps the earlier
 * value, so a later login change needs an explicit update.
 */
data class SevenDayNewbieUiState(
    val sevenDayData: SevenDayData? = null,  // 后端返回的数据保存
    val selectedDayIndex: Int = 0,             // 底部显示当前在哪一天
    val startTime: String = "",            // 活动开始时间
    val endTime: String = "",              // 活动结束时间
    val activityStatus: ActivityStatus = ActivityStatus.IN_PROGRESS, // 活动状态
    val showRule: Boolean = false,             // 显示活动规则
    val notice: String = "",                    // 底部公告
    val isLogin: Boolean = LoginManager.isLogin(),  // 是否已登录
    val rewardList:List<RewardData>? = null, // 奖励列表
    val rewardReceived: Boolean = false, // 当前是否已领取当前礼物
)
