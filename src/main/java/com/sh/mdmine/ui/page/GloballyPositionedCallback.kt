/*
 * Writes a layout's on-screen position into a shared map under a fixed index, so press handlers
 * can look it up later.
 */
package com.sh.mdmine.ui.page

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionOnScreen

class GloballyPositionedCallback(
    private val screenPositions: MutableMap<Int, Offset>,
    private val index: Int
)  : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Each placement overwrites the earlier entry for this index.
        screenPositions[index] = coordinates.positionOnScreen()
    }
}
