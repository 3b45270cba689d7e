package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command
import com.sh.commondata.api.common.bean.RewardData

/**
 * @description:充值任务
 */
data class RechargeTask(
    //币种
    val symbol: String? = null,
    //当前进度
    val cur: Int? = null,
    //奖励
    val rewardShowInfos: MutableList<RewardData>? = null,
    //是否已领取
    val buttonStatus: String? = null,
    val estimated: Int? = null,
    //每日任务-充值任务
    val taskName: String? = null,
    val threshold: Int? = null,
    val rechargeType: String? = null,
    val rechargeThresholdStr: String? = null,
    val buttonAppCommand: Command? = null,
)
