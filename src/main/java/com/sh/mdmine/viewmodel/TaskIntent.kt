/*
 * Defines the intents a task and sign-in screen can send as UI intents: loading sign info and task
 * types, signing, selecting a task type, receiving a reward, and opening or closing the reward
 * dialogs.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.TaskReward
import com.sh.core.base.IUiIntent

/**
 * Each nested intent implements IUiIntent rather than extending TaskIntent, so the sealed class
 * only groups them under one name; the data classes carry their payloads, such as a task id with
 * its save flag.
 */
sealed class TaskIntent {
    /**
     * 获取签到信息
     */
    data object GetSignInfo : IUiIntent

    /**
     * 签到命令
     */
    data object Sign : IUiIntent

    /**
     * 显示签到奖励弹窗
     */
    data class ShowSignRewardDialog(val rewards: List<TaskReward>) : IUiIntent

    /**
     * 关闭签到成功弹窗
     */
    data object CloseSignSuccessDialog : IUiIntent

    /**
     * 关闭签到奖励弹窗
     */
    data object CloseSignRewardDialog : IUiIntent

    /**
     * 重置奖励弹窗的参数
     */
    data object ResetRewardDialog:IUiIntent

    /**
     * 获取任务Tab
     */
    data object GetTaskTypes:IUiIntent

    /**
     * 获取任务
     */
    data object GetTask:IUiIntent

    /**
     * 用户选择了某个任务类型
     */
    data class SelectTaskType(val selectType: String) : IUiIntent

    /**
     * 领取奖励
     */
    data class ReceiveReward(val taskId:String, val isSave:Boolean) : IUiIntent
}
