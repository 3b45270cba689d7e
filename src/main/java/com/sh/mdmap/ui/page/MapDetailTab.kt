/*
 * Pairs a tab's display title with the MapDetailIndex value it selects.
 */
package com.sh.mdmap.ui.page

import com.sh.bridge.consts.MapDetailIndex

data class MapDetailTab(val title: String, val value: MapDetailIndex)
