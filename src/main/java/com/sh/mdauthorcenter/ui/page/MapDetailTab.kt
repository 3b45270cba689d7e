/*
 * Pairs a tab title with its MapDetailIndex value.
 */
package com.sh.mdauthorcenter.ui.page

import com.sh.bridge.consts.MapDetailIndex

internal data class MapDetailTab(
    val title: String,
    val value: MapDetailIndex
)
