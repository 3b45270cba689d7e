package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.core.base.IUiIntent

/**
 * 背包相关的事件
 */
sealed class KnapsackIntent {
    //选中的地图
    data class ResetSelectMap(val map: KnapsackMapBean) : IUiIntent
}
