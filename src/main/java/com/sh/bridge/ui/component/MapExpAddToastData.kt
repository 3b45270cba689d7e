package com.sh.bridge.ui.component

/**
 * Data of the toast shown when a map's experience has grown: [exp] is the amount added.
 */
data class MapExpAddToastData(
    val exp: Int?
)
