/*
 * First-recharge activity data; every field is nullable and defaults to null, so callers must
 * null-check each one.
 */
package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command

data class FirstRechargeActivityData(
    val rechargeTasks: List<RechargeTask>? = null,
    val rechargeAppCommand: Command? = null,
    val buttonDisable: Boolean? = null
)
