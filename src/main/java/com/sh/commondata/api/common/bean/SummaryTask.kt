package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * 任务汇总.
 */
data class SummaryTask(
    @SerializedName("canReward")
    val canReward: Boolean? = null,
    @SerializedName("completedDesc")
    val completedDesc: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("pendingDesc")
    val pendingDesc: String? = null,
    @SerializedName("rewards")
    val rewards: List<TaskReward>? = null,
)
