package com.sh.mdmap.ui.page

import androidx.compose.runtime.MutableState

// Read and write the boolean flag held in Compose state for the map statistics section.
private fun readMapStatisticsFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeMapStatisticsFlag(state: MutableState<Boolean>, value: Boolean) {
    // Assigning may trigger recomposition of every scope that read this state.
    state.value = value
}
