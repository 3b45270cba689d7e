/*
 * Groups the search-result intents, each an IUiIntent: keyword fetch with refresh flag, clicked
 * item index, article removal.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class ArticleSearchResultIntent {
    data class GetArticles(val isRefresh: Boolean, val keyword: String) : IUiIntent
    data class ClickItemIndex(val index: Int) : IUiIntent

    //清空文章
    data object RemoveArticle : IUiIntent
}
