package com.sh.bridge.consts

/**
 * Status codes 0 to 2: pending, completed, then reward claimed.
 */
enum class TaskStatus(val status: Int) {
    PENDING(0),  //待完成
    COMPLETE(1),  //已完成
    REWARDED(2),  //已领取奖励
}
