/*
 * Keeps the discover screen's state in a Compose mutable state and changes it only by copying the
 * current value and replacing it whole. handleUserIntent answers InitDataIntent by loading the
 * community list and asking for the first article page. It answers GetArticles by marking loading
 * and choosing a page number, then getArticles replaces or extends the article list and records
 * the page and hasNext. Like sends the reverse of an article's current like status, and on success
 * it flips that article locally.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.mdcommunity.consts.Action
import com.sh.mdcommunity.consts.ActionType

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CommunityDiscoverViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {
    /**
     * Only setViewStates writes this and viewStates reads it, so each update is seen as one new
     * snapshot.
     */
    private val viewStatesState =
        mutableStateOf<CommunityDiscoverUiState>(CommunityDiscoverUiState())
    private fun setViewStates(state: CommunityDiscoverUiState) {
        this.viewStatesState.value = state
    }

    val viewStates: CommunityDiscoverUiState
        get() = viewStatesState.value

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when {
            intent is InitDataIntent -> {
                getCommunityList()
                dispatch(CommunityDiscoverIntent.GetArticles(true))
            }

            intent is CommunityDiscoverIntent.GetArticles -> {
                setViewStates(
                    viewStates.copy(
                        isLoading = true
                    )
                )
                // Example: with page 3 stored, a load-more asks for page 4, while a refresh asks
                // for page 1. The stored page moves only in getArticles' success handler.
                val page =
                    if (intent.isRefresh) 1 else viewStates.page + 1
                getArticles(intent.isRefresh, page)
            }

            intent is CommunityDiscoverIntent.ResetRefresh -> {
                // This clears the flag that getArticles sets when a refresh finishes.
                setViewStates(viewStates.copy(refreshComplete = false))
            }

            intent is CommunityDiscoverIntent.Like -> {
                request(
                    {
                        // A null isLiked counts as not liked, so YES is sent. intent.index must be
                        // valid for the current article list.
                        communityRepository.like(
                            ActionType.Article.type,
                            viewStates.articles[intent.index].id ?: "",
                            if (viewStates.articles[intent.index].isLiked == true) Action.NO.action else Action.YES.action
                        )
                    }
                ) {
                    setOnSuccess {
                        val newArticles = viewStates.articles.toMutableList()
                        // A null likeCount starts from 1. Example: liking gives 2 and unliking
                        // gives 0.
                        val newLikeCount = (newArticles[intent.index].likeCount ?: 1).let {
                            if (newArticles[intent.index].isLiked == true) it - 1 else it + 1
                        }
                        // isLiked != true turns both null and false into true.
                        newArticles[intent.index] =
                            newArticles[intent.index].copy(
                                isLiked = newArticles[intent.index].isLiked != true,
                                likeCount = newLikeCount
                            )
                        setViewStates(viewStates.copy(articles = newArticles))
                    }
                }
            }
        }
    }

    private fun getCommunityList() {
        request(
            {
                communityRepository.getDiscoverCommunityList()
            }
        ) {
            setOnSuccess {
                setViewStates(viewStates.copy(communityList = it))
            }
        }
    }


    private fun getArticles(isRefresh: Boolean, page: Int) {
        request(
            {
                communityRepository.getDiscoverArticleList(page)
            }
        ) {
            setOnSuccess {
                val newArticles = viewStates.articles.toMutableList()
                // A refresh drops the old list, and any other load appends. A null response or
                // null records adds nothing.
                if (isRefresh) newArticles.clear()
                newArticles.addAll(it?.records?.toList() ?: emptyList())
                setViewStates(
                    viewStates.copy(
                        articles = newArticles,
                        page = page,
                        hasNext = it?.hasNext ?: false
                    )
                )
            }
            setOnComplete {
                // This ends the loading state set by GetArticles, and only refresh requests raise
                // refreshComplete.
                setViewStates(
                    if (isRefresh) viewStates.copy(isLoading = false, refreshComplete = true)
                    else viewStates.copy(isLoading = false)
                )
            }
        }
    }
}
