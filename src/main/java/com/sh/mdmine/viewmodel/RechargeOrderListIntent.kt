/*
 * Intents that reload the order statistics or set one bound of the date filter.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class RechargeOrderListIntent {
    data object GetStatistics : IUiIntent

    //0：开始时间 1：结束时间
    data class ChangeFilterDate(val type: Int, val time: String) : IUiIntent
}
