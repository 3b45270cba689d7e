package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.KnapsackMapBean

/**
 * 背包UI状态
 */
data class KnapsackUiState(
    val isEmpty:Boolean = true,
    val mapList: List<KnapsackMapBean>? = null,//大分类数据
    val selectMap: KnapsackMapBean = KnapsackMapBean(),//选中的地图
    val teenageMode: Boolean = false,
)
