package com.sh.commondata.api.mine.bean

/**
 * 新任务类型数据
 * @property code String 任务类型枚举
 * @property desc String 任务类型描述
 */
data class TaskTypeData(
    val code: String? = null,
    val desc: String? = null,
)
