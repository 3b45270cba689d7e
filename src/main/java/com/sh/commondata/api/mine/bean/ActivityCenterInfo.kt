/*
 * Holds one activity-center entry: its id, image, title, an optional Command target and a type
 * flag.
 */
package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command

/**
 * Every field defaults to null, so an entry can be built with any subset of values.
 */
data class ActivityCenterInfo(
    val id: String? = null, //	活动id
    val imgUrl: String? = null, //	图片
    val title: String? = null, //	活动名称
    val targetCommand: Command? = null,
    val commonActivityType: Int? = null//	活动标识

)
