/*
 * One flag for unclaimed message rewards, which is false unless set.
 */
package com.sh.commondata.api.mine.bean

data class CheckMessageRewardBean(
    val hasUnclaimedReward: Boolean = false
)
