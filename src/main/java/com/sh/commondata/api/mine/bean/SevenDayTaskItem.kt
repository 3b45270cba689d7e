package com.sh.commondata.api.mine.bean

/**
 * Any field may be null, so test completed with == true rather than as a plain Boolean.
 */
data class SevenDayTaskItem(
    val itemId: String? = null, // 任务ID
    val name: String? = null, // 任务标题
    val subTitle: String? = null, // 任务子标题
    val currentProgress: Int? = null, // 当前任务进展
    val targetProgress: Int? = null, // 目标任务进展
    val doTaskTargetCommand: SevenDayCommand? = null, // 事件传递数据
    val eventType: String? = null, // 任务事件类型
    val completed: Boolean? = null, // 任务是否完成
)
