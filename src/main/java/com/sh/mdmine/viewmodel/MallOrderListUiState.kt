/*
 * Immutable filter state for the mall order list; the view model swaps it out with copy and reads
 * it when loading orders.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.MallOrderProductCategory
import com.sh.core.utils.DateTimeFormatUtils

/**
 * Date defaults are computed when each instance is built, from lastMonthToday up to today as
 * yyyy-MM-dd.
 */
data class MallOrderListUiState(
    val startTime: String? = DateTimeFormatUtils.lastMonthToday(System.currentTimeMillis()),
    val endTime: String? = DateTimeFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"),
    val mallType: Int? = null,
    val mallTypeText: String = "选择商品类型",
    val categories: List<MallOrderProductCategory>? = null,
    val categoryId: String? = null,
    val categoryText: String = ""
)
