/*
 * Immutable UI state holding an optional avatar list, which is null by default.
 */
package com.sh.mdmine.viewmodel

data class SelectHeadUiState(
    val avatars: List<String>? = null
)
