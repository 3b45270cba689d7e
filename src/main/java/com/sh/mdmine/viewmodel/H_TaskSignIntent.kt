package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.TaskReward
import com.sh.core.base.IUiIntent

/**
 * 任务签到页面意图
 */
sealed class H_TaskSignIntent {

    /** 获取签到信息 */
    data object GetSignInfo : IUiIntent

    /** 执行签到 */
    data object Sign : IUiIntent

    /** 显示签到奖励弹框 */
    data class ShowSignRewardDialog(val rewards: List<TaskReward>) : IUiIntent

    /** 关闭签到成功弹框 */
    data object CloseSignSuccessDialog : IUiIntent

    /** 关闭签到奖励弹框 */
    data object CloseSignRewardDialog : IUiIntent
}
