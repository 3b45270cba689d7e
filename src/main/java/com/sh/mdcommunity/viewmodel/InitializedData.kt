/*
 * Groups six boolean flags, all false by default; isEdited is derived and is true when isTitle or
 * isContent is set.
 */
package com.sh.mdcommunity.viewmodel

/**
 * 初始数据实体类
 */
data class InitializedData(
    val isCommunity: Boolean = false,
    val isArticleType: Boolean = false,
    val isTitle: Boolean = false,
    val isContent: Boolean = false,
    val isArticleCover: Boolean = false,
    val isDynamicImages: Boolean = false
) {
    val isEdited: Boolean
        get() = isTitle || isContent
}
