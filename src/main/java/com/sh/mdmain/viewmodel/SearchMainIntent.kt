/*
 * Declares each user action on the search screen as an IUiIntent nested in one sealed class.
 * Actions that carry a tips index or a keyword are data classes, and the rest are single objects.
 */
package com.sh.mdmain.viewmodel

import com.sh.core.base.IUiIntent

sealed class SearchMainIntent {
    data class ChangeTips(
        val index: Int,
    ) : IUiIntent

    data object GetTips : IUiIntent

    data object GetHotMaps : IUiIntent

    data class GetAssociateKeywords(
        val keyword: String,
    ) : IUiIntent

    data object GetSearchHistories : IUiIntent

    data object GetHotSearch : IUiIntent

    data object ResetStartSearchStatus : IUiIntent

    data class Search(
        val keyword: String,
    ) : IUiIntent

    data object ClearAssociateKeywords : IUiIntent

    data object ClearEditText : IUiIntent

    data object ClearSearchHistories : IUiIntent
}
