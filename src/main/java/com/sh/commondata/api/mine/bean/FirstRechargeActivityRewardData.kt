/*
 * Wraps one nullable Command in getReward, which defaults to null.
 */
package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command

data class FirstRechargeActivityRewardData(
    val getReward: Command? = null
)
