/*
 * Mutable name/value pair; name and value have no defaults, while viewType starts at 0.
 */
package com.sh.commondata.api.map.bean

data class PlayerConfig(
    var name: String?,
    var value: String?, var viewType: Int = 0,
)
