package com.sh.mdmine.viewmodel

import com.sh.mutimedia.viewmodel.ImageSelectorData

/**
 * 反馈页面UI状态数据类
 *
 * @property subTypes 反馈子类型列表
 * @property images 选中的图片数据列表
 */
data class FeedbackUiState(
    val subTypes: List<FeedbackSubType>? = null,
    val images: List<ImageSelectorData> = emptyList(),
)
