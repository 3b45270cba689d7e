/*
 * Actions the mall order list view model handles: choosing a mall type or category, loading
 * categories, and setting a start or end filter date.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.MallOrderProductCategory
import com.sh.core.base.IUiIntent
import com.sh.mdmine.consts.MallOrderType

sealed class MallOrderListIntent {
    data class ChangeMallType(val mallType: MallOrderType?) : IUiIntent
    data class ChangeCategory(val category: MallOrderProductCategory?) : IUiIntent

    data object GetCategories : IUiIntent

    data class ChangeFilterDate(val type: Int, val time: String) : IUiIntent

}
