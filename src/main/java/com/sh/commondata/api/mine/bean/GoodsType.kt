package com.sh.commondata.api.mine.bean

/**
 * 商品类型数据类
 * 用于表示商店中商品的分类类型
 */
data class GoodsType(
    /**
     * 类型名称
     */
    val name: String? = null,

    /**
     * 类型ID
     */
    val id: String? = null,

    /**
     * 是否被选中
     * true: 当前选中
     * false: 未选中
     */
    val selected: Boolean = false
)
