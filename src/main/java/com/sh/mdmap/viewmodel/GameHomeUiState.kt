/*
 * Holds the game home filter selection and whether a filter change is pending.
 */
package com.sh.mdmap.viewmodel

import com.sh.bridge.consts.MapType

data class GameHomeUiState(
    val type: MapType? = null,
    val tag: String? = null,
    val isNew: Boolean = true,
    val needChangeFilter: Boolean = false
)
