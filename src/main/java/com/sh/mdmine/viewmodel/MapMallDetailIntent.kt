package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FilterTag
import com.sh.core.base.IUiIntent

/**
 * The sealed class only groups these intents; each one implements IUiIntent directly.
 */
sealed class MapMallDetailIntent {
    data class ChangeFilterTags(val item: FilterTag) : IUiIntent

    data object FilterFavorites : IUiIntent

    data object FilterCollected : IUiIntent

    data class Search(val keyword: String?) : IUiIntent

    data class ChangeRefresh(val refresh: Boolean) : IUiIntent
}

// Sent when the store list page closes: the next visit starts with no filter.
data object ClearFilterIntent : IUiIntent
