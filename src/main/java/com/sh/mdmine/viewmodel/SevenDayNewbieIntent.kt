/*
 * Lists the actions the seven-day newbie screen can send as intents: claim a reward by id, select
 * a day by index, reset the reward dialog and show or hide the rules.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class SevenDayNewbieIntent: IUiIntent {
    /** 领取奖励 */
    data class ClaimReward(val rewardId: String) : SevenDayNewbieIntent()

    /** 查看第几天任务数据*/
    data class SelectDay(val index: Int) : SevenDayNewbieIntent()

    /** 重置奖励弹窗 */
    data object ResetRewardDialog : SevenDayNewbieIntent()

    /** 切换规则弹窗状态 */
    data class ToggleRule(val show: Boolean) : SevenDayNewbieIntent()
}
