/*
 * State for the create-room view model, carrying only the map name.
 */
package com.sh.bridge.viewmodel

data class CommonRoomUiState(var mapName: String = "")
