package com.sh.commondata.api.mine.bean

import com.sh.commondata.api.common.bean.Command

/**
 * 背包子分类; defaultRenderStyle is the PropShowType code used to draw its props.
 */
data class KnapsackSubCategoryBean(
    val id: String? = null,
    val name: String? = null,
    val defaultRenderStyle: String? = null,
    val goToGetCommand: Command? = null,
)
