/*
 * Drives the search screen's Compose state from intents handled in handleUserIntent. A single
 * immutable SearchMainUiState is replaced by copy on each change, so the UI observes one snapshot.
 * Initial tips come from saved-state arguments, and the remaining lists come from MainRepository
 * requests or a local keyword-history flow keyed by the cached user's uid. Search sets a
 * startSearch flag that stays true until ResetStartSearchStatus is dispatched.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.storage.entity.SearchKeywordHistory
import com.sh.bridge.storage.provider.SearchKeywordHistoryProvider
import com.sh.bridge.util.CacheUserUtils
import com.sh.commondata.api.main.MainRepository
import com.sh.commondata.api.main.bean.SearchKeyword
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.utils.StringUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 搜索主ViewModel
 */
@HiltViewModel
class SearchMainViewModel @Inject constructor(
    private val mainRepository: MainRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * A comma-separated list of tips, with "index" selecting the one shown first.
     */
    private val tips = savedStateHandle.get<String>("data") ?: ""
    private val tipsIndex = savedStateHandle.get<Int>("index") ?: 0

    /**
     * Only this class writes the state, always by copying the previous snapshot, so fields not
     * named in a copy keep their values.
     */
    var viewStates: SearchMainUiState by mutableStateOf(SearchMainUiState())
        private set

    init {
        if (tips.isNotBlank()) {
            // For example, data "a,b,c" with index 1 gives tips [a, b, c] and currentTip "b".
            viewStates = viewStates.copy(
                tips = tips.split(","),
                currentTipsIndex = tipsIndex,
                currentTip = tips.split(",")[tipsIndex]
            )
        }
        // This runs after the seeding above, so InitDataIntent sees any tips that were passed in
        // and skips fetching them.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // 初始化数据
                if (viewStates.tips.isEmpty()) {
                    // Remote tips are requested only when no tips arrived through saved state.
                    dispatch(SearchMainIntent.GetTips)
                }
                dispatch(SearchMainIntent.GetSearchHistories)
                dispatch(SearchMainIntent.GetHotSearch)
                dispatch(SearchMainIntent.GetHotMaps)
            }

            is SearchMainIntent.GetTips -> {
                request(requestBlock = { mainRepository.getSearchTips() }) {
                    onSuccess = {
                        val tipNames = it?.map { item -> item.name ?: "" }
                        viewStates = viewStates.copy(
                            tips = tipNames ?: listOf(),
                            currentTip = if (tipNames?.isNotEmpty() == true) tipNames[0] else ""
                        )
                    }
                }
            }

            is SearchMainIntent.ChangeTips -> {
                // Indexes at or beyond the tip count are ignored and leave the state unchanged.
                if (intent.index < viewStates.tips.size) {
                    viewStates = viewStates.copy(
                        currentTipsIndex = intent.index,
                        currentTip = viewStates.tips[intent.index]
                    )
                }
            }

            is SearchMainIntent.GetSearchHistories -> {
                // Every emission of the history flow replaces the whole history list; each entry
                // keeps the full keyword plus a display form built with a limit of 16.
                viewModelScope.launch {
                    SearchKeywordHistoryProvider.getSearchKeywordHistories(
                        CacheUserUtils.cacheUser.uid ?: ""
                    ).collect {
                        viewStates =
                            viewStates.copy(
                                historyKeywords = it.map { item ->
                                    HistoryKeyword(item, StringUtils.getCharacterOfMaxLength(item, 16))
                                }
                            )
                    }
                }
            }

            is SearchMainIntent.ClearSearchHistories -> {
                SearchKeywordHistoryProvider.clear(CacheUserUtils.cacheUser.uid ?: "")
            }

            is SearchMainIntent.GetHotSearch -> {
                request(requestBlock = { mainRepository.getHotSearchKeywords() }) {
                    onSuccess = {
                        viewStates = viewStates.copy(
                            hotKeywords = it?.map { item -> item.name ?: "" } ?: listOf()
                        )
                    }
                }
            }

            is SearchMainIntent.GetHotMaps -> {
                request(requestBlock = { mainRepository.getHotGame() }) {
                    onSuccess = {
                        viewStates = viewStates.copy(
                            hotMaps = it ?: listOf()
                        )
                    }
                }
            }

            is SearchMainIntent.GetAssociateKeywords -> {
                // An empty keyword hides the suggestion panel and returns before any request is
                // made.
                if (intent.keyword.isEmpty()) {
                    viewStates =
                        viewStates.copy(
                            showAssociateKeywords = false,
                            associateKeywords = listOf()
                        )
                    return
                }
                request(
                    requestBlock = {
                        mainRepository.getAssociateSearchKeywords(
                            keyword = intent.keyword
                        )
                    }
                ) {
                    // Highlight markup is rewritten for colored display; for example
                    // "<strong>ab</strong>c" becomes "<font color=\"#FE6256\">ab</font>c".
                    onSuccess = {
                        viewStates = viewStates.copy(
                            showAssociateKeywords = true,
                            associateKeywords = it?.map { item ->
                                SearchKeyword(
                                    item.name ?: "",
                                    item.highlight?.replace("<strong>", "<font color=\"#FE6256\">")
                                        ?.replace("</strong>", "</font>")
                                )
                            } ?: listOf()
                        )
                    }
                    // On failure the panel stays visible but empty rather than being hidden.
                    onFailed = { _, _ ->
                        viewStates =
                            viewStates.copy(
                                showAssociateKeywords = true,
                                associateKeywords = listOf()
                            )
                    }
                }
            }

            is SearchMainIntent.ClearAssociateKeywords -> {
                // Only the list is emptied; showAssociateKeywords keeps its current value.
                viewStates = viewStates.copy(associateKeywords = listOf())
            }

            is SearchMainIntent.Search -> {
                // Empty keywords are ignored; otherwise the keyword is stored with the current
                // time as its timestamp, and the state switches from suggestions to results.
                if (intent.keyword.isNotEmpty()) {
                    SearchKeywordHistoryProvider.insert(
                        SearchKeywordHistory(
                            userId = CacheUserUtils.cacheUser.uid ?: "",
                            keyword = intent.keyword,
                            timestamp = System.currentTimeMillis()
                        )
                    )
                    viewStates =
                        viewStates.copy(
                            showAssociateKeywords = false,
                            associateKeywords = listOf(),
                            showResult = true,
                            startSearch = true,
                            searchKeyword = intent.keyword
                        )
                }
            }

            is SearchMainIntent.ClearEditText -> {
                // Results are hidden and suggestions are cleared, but the visibility flag for
                // suggestions is not changed.
                viewStates =
                    viewStates.copy(
                        associateKeywords = listOf(),
                        showResult = false
                    )
            }

            is SearchMainIntent.ResetStartSearchStatus -> {
                // This lowers the flag set by Search, so each search triggers only once.
                viewStates = viewStates.copy(startSearch = false)
            }
        }
    }
}
