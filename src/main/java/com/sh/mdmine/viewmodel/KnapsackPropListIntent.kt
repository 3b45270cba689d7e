package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.core.base.IUiIntent

/**
 * 背包道具列表操作事件
 */
sealed class KnapsackPropListIntent {
    // 获取对应类目道具
    data class GetPropList(val subCategoryId: String?, val changeCategory: Boolean) : IUiIntent

    // 获取二级类目数据列表
    data object GetSubCategory : IUiIntent

    //穿戴或卸下
    data class Wear(val id: String, val wear: Boolean) : IUiIntent

    // 传递选中的工具
    data class SelectProp(val propInfo: PropInfo) : IUiIntent

    // 数据修改完毕后将默认选中的重置复位
    data object ResetDefaultSelectProd : IUiIntent

    // 选择类目
    data class SelectCategory(val category: String) : IUiIntent

    // 根据所选定位更新背包选择
    data class UpdateSelectedMap(val selectMap: KnapsackMapBean) : IUiIntent

    // 刷新数据
    data object RefreshPropList : IUiIntent

    // 使用道具
    data object UseProp : IUiIntent

    // 改变使用道具弹窗状态
    data class ChangeUseConfirmDialogStatus(val show: Boolean) : IUiIntent
}
