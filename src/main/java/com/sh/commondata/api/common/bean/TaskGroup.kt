package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * 任务组.
 */
data class TaskGroup(
    @SerializedName("groupName")
    val groupName: String? = null,
    @SerializedName("tasks")
    val tasks: List<Task>? = null,
    @SerializedName("summaryTask")
    val summaryTask: SummaryTask? = null,
    @SerializedName("desc")
    val desc: String? = null,
)
