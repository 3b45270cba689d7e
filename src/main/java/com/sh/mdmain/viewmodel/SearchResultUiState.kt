/*
 * Holds search result screen state; currently a single template flag.
 */
package com.sh.mdmain.viewmodel

data class SearchResultUiState(
    val template: Boolean = false
)
