package com.sh.mdcommunity.viewmodel

import com.sh.commondata.api.community.bean.ArticleInfo

/**
 * 文章搜索
 *
 */
data class ArticleSearchResultUiState(
    val serviceTime: Long? = null,
    val articles: List<ArticleInfo> = mutableListOf(),
    val nextFlag: String? = null,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val clickItemIndex: Int? = null,
)
