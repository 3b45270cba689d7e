/*
 * Describes one map feature entry; its badge count defaults to zero and clickable defaults to
 * true.
 */
package com.sh.mwgame.bean

import com.sh.mwgame.consts.MapDiamond

data class MapDetailDiamond(
    val name:String,
    val icon:Int,
    val type:MapDiamond,
    val redPoint: Int = 0,
    val clickable: Boolean = true
)
