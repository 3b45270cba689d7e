/*
 * Holds one activity entry and maps its string type to an enum constant on each read.
 */
package com.sh.commondata.api.mine.bean

/**
 * 活动信息数据类
 * 用于表示商店中的活动信息
 */
data class HorizontalActivityInfo(
    /**
     * 活动名称
     */
    val name: String? = null,

    /**
     * 活动ID
     */
    val activityId: String? = null,

    /**
     * 活动类型
     */
    val type: String? = null
) {
    /**
     * Null when type is null, non-numeric or matches no code; for example "1" gives
     * FIRST_RECHARGE.
     */
    val activityType: HorizontalActivityType?
        get() = HorizontalActivityType.fromCode(type?.toIntOrNull())
}
