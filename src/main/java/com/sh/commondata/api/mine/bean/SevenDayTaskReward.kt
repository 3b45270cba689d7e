/*
 * Holds one reward's ID, its item list and status; all are nullable.
 */
package com.sh.commondata.api.mine.bean

data class SevenDayTaskReward(
    val rewardId: String? = null,     //任务奖励ID
    val reward: List<SevenDayRewardItem>? = null,    //奖励内容list
    val status: String? = null,    //任务奖励完成状态
)
