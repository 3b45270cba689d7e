/*
 * Intents for map selection: preselect a map, search by keyword, or change the sort order.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class PropMapSelectIntent {
    data class InitSelectMap(val selectMapId: String?) : IUiIntent
    data class Search(val keyword: String?) : IUiIntent
    data class Sort(val sort: String) : IUiIntent
}
