package com.sh.commondata.api.common.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description: 签到信息
 */
data class SignInfo(
    @SerializedName("isSign")
    val isSign: Boolean? = null,

    @SerializedName("isTodaySign")
    val isTodaySign: Boolean? = null,

    @SerializedName("rewards")
    val rewards: List<TaskReward>? = null,

    @SerializedName("rewardId")
    val rewardId: String? = null,

    val nextIsSign: Boolean? = false,
)
