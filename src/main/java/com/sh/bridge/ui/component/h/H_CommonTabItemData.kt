/*
 * Holds a tab's text label and two optional icon painters, both defaulting to null.
 */
package com.sh.bridge.ui.component.h

import androidx.compose.ui.graphics.painter.Painter

data class H_CommonTabItemData(
        val text: String,
        val icon: Painter? = null,
        val iconSelected: Painter? = null
)
