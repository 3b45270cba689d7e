/*
 * Intents the test map hall view model handles: loading map pages, clearing the refresh flag and
 * marking a reservation.
 */
package com.sh.mdmain.viewmodel

import com.sh.core.base.IUiIntent

sealed class TestMapHallIntent {

    data class GetMaps(val isRefresh: Boolean) : IUiIntent

    data object ResetRefresh : IUiIntent

    /**
     * 预约成功后更新地图预约状态
     *
     * @param type 地图类型，0为待上线地图，其他为常规地图
     * @param index 地图在列表中的位置
     */
    data class ReserveSuccess(val type: Int, val index: Int) : IUiIntent
}
