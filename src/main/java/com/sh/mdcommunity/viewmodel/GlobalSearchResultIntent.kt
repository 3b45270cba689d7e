/*
 * Search-result intents; the sealed class only groups them, and each nested type implements
 * IUiIntent itself.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.core.base.IUiIntent

sealed class GlobalSearchResultIntent {

    data class Search(val isRefresh: Boolean, val keyword: String) : IUiIntent

    data object RemoveArticle : IUiIntent

    data class ClickItemIndex(val index: Int) : IUiIntent
}
