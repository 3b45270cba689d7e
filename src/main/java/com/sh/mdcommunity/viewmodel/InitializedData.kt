package com.sh.mdcommunity.viewmodel

/**
 * 初始数据实体类
 */
data class InitializedData(
    val changeCommunity: Boolean = false,
    val changeArticleType: Boolean = false,
    val titleIsEdit: Boolean = false,
    val contentIsEdit: Boolean = false,
    val changeArticleCover: Boolean = false,
    val changeDynamicImages: Boolean = false
) {
    /**
     * Only title and content edits count; the community, type, cover and image flags are ignored.
     */
    fun isEdited(): Boolean {
        return titleIsEdit ||  contentIsEdit
    }
}
