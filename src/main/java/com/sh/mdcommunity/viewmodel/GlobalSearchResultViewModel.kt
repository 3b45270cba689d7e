/*
 * Drives a paged global search screen. A Search intent calls the community repository with a
 * keyword and a cursor, and the callbacks registered on the base class's request either replace or
 * extend the article list kept in one Compose state. ClickItemIndex and RemoveArticle work as a
 * pair: the clicked index is stored first, and a later removal deletes that row.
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
class GlobalSearchResultViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
): ShBaseViewModel() {

    /**
     * One immutable snapshot is replaced through copy on every change so that Compose observers
     * recompose, and the private setter keeps all writes inside this class.
     */
    var viewStates by mutableStateOf(GlobalSearchResultUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is GlobalSearchResultIntent.Search -> {
                // 状态重置为加载中，保存上一次唯一标识
                viewStates = viewStates.copy(isLoading = true)
                // A refresh asks for the first page with a null cursor, while a load-more call
                // reuses the cursor returned by the previous page.
                val nextFlag = if (intent.isRefresh) null else viewStates.nextFlag
                request({
                    communityRepository.search(intent.keyword, nextFlag)
                }){

                    setOnSuccessWithTimestamp{ data, requestTimestamp ->

                        val list = viewStates.articles.toMutableList()
                        // On refresh, the map data and any stored click index are replaced, so an
                        // index taken from the old list cannot delete a row of the new one.
                        if (intent.isRefresh) {
                            list.clear()
                            viewStates = viewStates.copy(
                                mapList = data?.mapInfos,
                                clickItemIndex = null
                            )
                        }

                        list.addAll(data?.articles?.records ?: emptyList())
                        // hasNext follows the returned cursor: "abc" gives true, while null or
                        // empty gives false, which ends paging.
                        viewStates = viewStates.copy(
                            articles = list,
                            nextFlag = data?.articles?.nextFlag,
                            hasNext = !data?.articles?.nextFlag.isNullOrEmpty(),
                            serviceTime = requestTimestamp
                        )
                    }

                    // Runs after the request ends, whatever the result; it clears isLoading, and
                    // only a refresh raises refreshComplete.
                    setOnComplete {
                        viewStates = if (intent.isRefresh) {
                            viewStates.copy(
                                isLoading = false,
                                refreshComplete = true
                            )
                        } else {
                            viewStates.copy(
                                isLoading = false
                            )
                        }
                    }

                }
            }
            is GlobalSearchResultIntent.ClickItemIndex -> {
                viewStates = viewStates.copy(
                    clickItemIndex = intent.index
                )
            }
            is GlobalSearchResultIntent.RemoveArticle -> {
                // Does nothing when no item was clicked. Otherwise it removes that row, so index 2
                // of five articles leaves four, and clears the index so that a second remove is a
                // no-op.
                viewStates.clickItemIndex?.let {
                    val list = viewStates.articles.toMutableList()
                    list.removeAt(it)
                    viewStates = viewStates.copy(
                        articles = list,
                        clickItemIndex = null
                    )
                }
            }
            else -> {}
        }

    }
}
