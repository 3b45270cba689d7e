package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.SignInfo
import com.sh.commondata.api.common.bean.TaskReward

/**
 * 任务签到页面 UI 状态
 *
 * @property showSignSuccessDialog 是否显示签到成功弹框
 * @property signReward 签到成功后的奖励列表
 * @property signInfoList 每天签到信息
 * @property todayReward 今日奖励
 * @property showSignRewardDialog 是否显示签到奖励弹框
 * @property showSignRewards 签到奖励列表（弹框展示）
 */
data class H_TaskSignUiState(
    /** 是否显示签到成功弹框 */
    val showSignSuccessDialog: Boolean = false,

    /** 签到成功后的奖励列表 */
    val signReward: List<TaskReward> = emptyList(),

    /** 每天签到状态 */
    val signInfoList: List<SignInfo> = emptyList(),

    /** 今日签到奖励信息 */
    val todayReward: String = "",

    /** 是否显示签到奖励弹框 */
    val showSignRewardDialog: Boolean = false,

    /** 签到奖励列表（弹框展示） */
    val showSignRewards: List<TaskReward> = emptyList()
)
