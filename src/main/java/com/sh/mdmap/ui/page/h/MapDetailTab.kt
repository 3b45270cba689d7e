/*
 * Pairs a tab's display title with its H_MapDetailIndex value.
 */
package com.sh.mdmap.ui.page.h

import com.sh.bridge.consts.h.H_MapDetailIndex

data class MapDetailTab(val title: String, val value: H_MapDetailIndex)
