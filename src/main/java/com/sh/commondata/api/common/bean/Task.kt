package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * 任务.
 */
data class Task(
    @SerializedName("currentProgress")
    val currentProgress: Int? = null,
    @SerializedName("doTaskTargetCommand")
    val doTaskTargetCommand: Command? = null,
    @SerializedName("endTime")
    val endTime: Long? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("subTitle")
    val subTitle: String? = null,
    @SerializedName("unitName")
    val unitName: String? = null,
    @SerializedName("rewards")
    val rewards: List<TaskReward>? = null,
    @SerializedName("status")
    val status: Int? = null,

    @SerializedName("targetProgress")
    val targetProgress: Int? = null,

    // 当前任务剩余时间.
    val remainTime: Long? = null,
)
