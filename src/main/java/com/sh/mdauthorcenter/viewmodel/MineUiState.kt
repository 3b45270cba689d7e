/*
 * Holds the mine screen's logout result, which is false until logout succeeds.
 */
package com.sh.mdauthorcenter.viewmodel

data class MineUiState(
    val loginOutSuccess:Boolean = false
)
