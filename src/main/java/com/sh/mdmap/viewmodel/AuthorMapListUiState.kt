/*
 * UI state for an author's map list, with null before loading.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.game.bean.MapDetail

data class AuthorMapListUiState(
    val mapList:List<MapDetail>? = null
)
