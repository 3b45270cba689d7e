/*
 * Loads the current user's article drafts from storage into Compose state and applies delete and
 * clear actions. The load collects a storage flow that replaces viewStates on each emission.
 * Delete and clear change storage only and do not edit viewStates here.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.storage.provider.ArticleStorageProvider
import com.sh.bridge.util.CacheUserUtils
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ArticleDraftsViewModel @Inject constructor(

) : ShBaseViewModel() {

    var viewStates by mutableStateOf(ArticleDraftsUiState())
        private set
    init {
        // Dispatching here starts the draft collection as soon as the view model is created.
        dispatch(ArticleDraftsIntent.GetDrafts)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is ArticleDraftsIntent.GetDrafts -> getDrafts()

            is ArticleDraftsIntent.DeleteDraft -> {
                // Drafts with a null id are skipped without any deletion.
                intent.article.id?.let {
                    ArticleStorageProvider.deleteArticle(it)
                }
            }

            is ArticleDraftsIntent.ClearDrafts -> {
                // A missing uid falls back to an empty string.
                ArticleStorageProvider.deleteAll(CacheUserUtils.cacheUser.uid?:"")
            }
        }
    }

    /**
     * Each call launches a new collector that runs until viewModelScope is cancelled.
     */
    private fun getDrafts() = viewModelScope.launch {
        ArticleStorageProvider.getArticlesWithFlow(CacheUserUtils.cacheUser.uid?:"")
            .collect { articles ->
                viewStates = viewStates.copy(articles = articles.orEmpty())
            }
    }
}
