/*
 * Intents for the all-maps screen. Each subtype implements IUiIntent rather than extending
 * AllMapIntent, so the sealed class only groups their names.
 */
package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

sealed class AllMapIntent {

    data object RefreshComplete : IUiIntent

    data class Filter(val type: Int?, val tags: String?, val isNewest: Boolean) : IUiIntent

    data class ChangeKeyword(val keyword: String?) : IUiIntent

    data class ChangeSort(val isNewest: Boolean) : IUiIntent

    data class ChangeType(val type: Int?) : IUiIntent

    data class ChangeTag(val tags: String?) : IUiIntent

}
