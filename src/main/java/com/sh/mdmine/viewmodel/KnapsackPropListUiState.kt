package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.commondata.api.mine.bean.KnapsackSubCategoryBean
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.commondata.api.mine.bean.RenderStyle

/**
 * 背包道具列表UI状态
 */
data class KnapsackPropListUiState(
    val propList: List<PropInfo>? = null,
    val subCategoryList: List<KnapsackSubCategoryBean>? = null,
    val selectedProd: PropInfo? = null,//选中的道具
    val defaultSelectProd: Boolean = false,
    val emptyRenderStyle: RenderStyle? = null,
    val subCategoryStringArray: MutableList<String> = mutableListOf(),//子分类标题
    val selectedCategoryString: String = "",
    val teenageMode: Boolean = false,
    val mapList: List<KnapsackMapBean>? = null,//地图列表
    val selectMap: KnapsackMapBean = KnapsackMapBean(),//选中的地图
    val showUseConfirmDialog: Boolean = false,//是否显示使用确认弹窗
)
