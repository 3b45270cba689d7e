/*
 * Groups one day's reward and task lists, and any of the fields may be null.
 */
package com.sh.commondata.api.mine.bean

data class DayTask(
    val day: Int? = null,
    val taskRewards: List<SevenDayTaskReward>? = null,
    val taskItems: List<SevenDayTaskItem>? = null
)
