/*
 * Holds an immutable snapshot of the task screen: sign-in rewards and dialog flags, profile and
 * level data, coin and integral balances, task groups and task types. Every field has a default,
 * so TaskUiState() gives an empty starting state.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.RewardData
import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.TaskGroup
import com.sh.commondata.api.common.bean.TaskReward
import com.sh.commondata.api.mine.bean.TaskTypeData

data class TaskUiState(
    val showSignSuccessDialog: Boolean = false,
    val signReward: List<TaskReward> = emptyList(),
    val nickname: String = "",
    val avatar: String = "",
    val avatarFrame: String = "",
    val isVip: Boolean = false,
    val level: Int = 0,
    val multiplier: Int = 0,
    val remainingExp: Int = -1,
    val currentExp: Int = 0,
    val totalExp: Int = 0,
    val goldCoin: Int = 0,
    val integral: Int = 0,
    val receivedList: List<String> = emptyList(),
    val signInfoList: List<SignInfo> = emptyList(),
    val todayReward: String = "",
    val taskGroups: List<TaskGroup> = emptyList(),
    val showSignRewardDialog: Boolean = false,
    val showSignRewards: List<TaskReward> = emptyList(),
    val rewardList: List<RewardData>? = null,
    val rewardReceived: Boolean = false,
    val taskTypes: MutableList<TaskTypeData> = mutableListOf(),
    val selectType: String? = null
)
