/*
 * Holds the teenage-mode page state: whether the mode is on and whether back is allowed.
 */
package com.sh.mdmine.viewmodel

data class TeenageModeUiState(
    val open: Boolean = false,
    val canBack: Boolean = true
)
