/*
 * Lists the prop management page actions: finishing a refresh, changing a shop item's listing
 * status, opening or closing the quantity dialog, and sending a new count. Ids, the status type
 * and the count are all carried as strings.
 */
package com.sh.mdauthorcenter.viewmodel

import com.sh.core.base.IUiIntent

sealed class PropManagementPageIntent : IUiIntent {

    /**
     * 刷新完成
     */
    data object RefreshComplete : PropManagementPageIntent()

    /**
     * 更新上下架状态
     */
    data class UpdateStatus(val shopItemId: String, val type: String) : PropManagementPageIntent()

    /**
     * 显示调整数量弹窗
     */
    data class ShowQuantityDialog(val shopItemId: String) : PropManagementPageIntent()

    /**
     * 关闭调整数量弹窗
     */
    data object DismissQuantityDialog : PropManagementPageIntent()

    /**
     * 更新数量
     */
    data class UpdateCount(val shopItemId: String, val count: String) : PropManagementPageIntent()
}
