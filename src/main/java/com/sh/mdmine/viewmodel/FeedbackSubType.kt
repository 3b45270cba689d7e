package com.sh.mdmine.viewmodel

/**
 * 反馈子类型数据类
 * @property typeValue 类型值
 * @property typeDesc 类型描述
 */
data class FeedbackSubType(
    val typeValue: Int,
    val typeDesc: String
)
