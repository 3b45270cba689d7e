/*
 * Holds the article search result screen's state and updates it from UI intents passed to
 * handleUserIntent. GetArticles sets isLoading and asks the repository for a page keyed by
 * nextFlag, or without a flag on refresh. On success it appends or replaces records, and on
 * completion it clears isLoading. ClickItemIndex remembers the tapped row so that a later
 * RemoveArticle can drop it, and a refresh resets that remembered index.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ArticleSearchResultViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    var viewStates by mutableStateOf(ArticleSearchResultUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is ArticleSearchResultIntent.GetArticles -> {
                viewStates = viewStates.copy(isLoading = true)
                val currentFlag =
                    if (intent.isRefresh) null else viewStates.nextFlag
                request({
                    communityRepository.searchArticle(intent.keyword, currentFlag)
                }) {
                    setOnSuccessWithTimestamp { baseSimplePageData, timestamp ->
                        val articleList = viewStates.articles.toMutableList()
                        if (intent.isRefresh) {
                            articleList.clear()
                        }
                        // A null page or null records list adds nothing instead of failing.
                        articleList.addAll(
                            baseSimplePageData?.records?.toList() ?: emptyList()
                        )
                        // hasNext turns false once nextFlag is null or empty. On refresh,
                        // clickItemIndex is dropped because it pointed into the replaced list.
                        viewStates = viewStates.copy(
                            serviceTime = timestamp,
                            articles = articleList,
                            nextFlag = baseSimplePageData?.nextFlag,
                            hasNext = !baseSimplePageData?.nextFlag.isNullOrEmpty(),
                            clickItemIndex = if (intent.isRefresh) null else viewStates.clickItemIndex
                        )
                    }
                    setOnComplete {
                        // Only a refresh sets refreshComplete, and neither branch sets it back to
                        // false.
                        viewStates = if (intent.isRefresh) {
                            viewStates.copy(
                                refreshComplete = true,
                                isLoading = false
                            )
                        } else {
                            viewStates.copy(isLoading = false)
                        }
                    }
                }
            }

            is ArticleSearchResultIntent.ClickItemIndex -> {
                viewStates = viewStates.copy(clickItemIndex = intent.index)
            }

            is ArticleSearchResultIntent.RemoveArticle -> {
                val index = viewStates.clickItemIndex
                // Does nothing when no row was clicked or the index is stale; for example, index 5
                // with 3 articles is ignored.
                if (index != null && index in viewStates.articles.indices) {
                    val articleList = viewStates.articles.toMutableList()
                    articleList.removeAt(index)
                    // Clearing the index stops a repeated RemoveArticle from deleting the row that
                    // moved into that slot.
                    viewStates = viewStates.copy(
                        articles = articleList,
                        clickItemIndex = null
                    )
                }
            }
        }
    }
}
