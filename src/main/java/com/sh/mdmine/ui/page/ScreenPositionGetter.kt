package com.sh.mdmine.ui.page

import androidx.compose.ui.geometry.Offset

/**
 * Returns the last recorded on-screen position of the item at [index], or null if it
 * has not been positioned yet.
 */
class ScreenPositionGetter(
    private val screenPositions: Map<Int, Offset>,
    private val index: Int
) : Function0<Offset?> {
    /**
     * Reads the map when called rather than at construction, so it reflects the most recent layout
     * of this index.
     */
    override fun invoke(): Offset? = screenPositions[index]
}
