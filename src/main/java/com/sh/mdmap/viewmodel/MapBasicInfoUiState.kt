/*
 * State for the map basic-info screen. The flags default to false and taskRed to zero.
 */
package com.sh.mdmap.viewmodel

data class MapBasicInfoUiState(
    val taskRed: Int = 0,
    val updateDescDialogShow: Boolean = false,
    val videoInitPlay: Boolean = false,
    val videoManualPlay: Boolean = false
)
