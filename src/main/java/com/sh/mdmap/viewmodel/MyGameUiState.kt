/*
 * Holds the game screen's state, where template starts out false.
 */
package com.sh.mdmap.viewmodel

data class MyGameUiState(
 val template: Boolean=false,
)
