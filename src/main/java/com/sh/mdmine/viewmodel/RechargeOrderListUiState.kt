/*
 * Holds the order count, the total amount and the date filter. The defaults are computed from the
 * current time whenever an instance is built.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.utils.DateTimeFormatUtils

data class RechargeOrderListUiState(
    val orderCount: Int = 0,
    val totalAmount: Double = 0.0,
    val startTime: String? = DateTimeFormatUtils.lastMonthToday(System.currentTimeMillis()),
    val endTime: String? = DateTimeFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"),
)
