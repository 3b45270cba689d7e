/*
 * Holds an immutable snapshot of the search screen's state. Every field has a default, so
 * SearchMainUiState() is an empty starting state with no tips, history, hot or associate keywords,
 * and all flags false.
 */
package com.sh.mdmain.viewmodel

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.main.bean.SearchKeyword

data class SearchMainUiState(
    val tips: List<String> = emptyList(),
    val historyKeywords: List<HistoryKeyword> = emptyList(),
    val historyKeywordsMeasureWidth: Int = 0,
    val currentTipsIndex: Int = 0,
    val currentTip: String = "",
    val hotKeywords: List<String> = emptyList(),
    val hotMaps: List<MapInfo> = emptyList(),
    val showAssociateKeywords: Boolean = false,
    val associateKeywords: List<SearchKeyword> = emptyList(),
    val showResult: Boolean = false,
    val startSearch: Boolean = false,
    val searchKeyword: String = "",
)
