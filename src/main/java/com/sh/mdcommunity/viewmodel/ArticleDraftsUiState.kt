/*
 * Holds the draft list for the screen, empty until storage emits.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.bridge.storage.entity.Article

data class ArticleDraftsUiState(
    val articles: List<Article> = emptyList(),
)
