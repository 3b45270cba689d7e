/*
 * Immutable holder for map, shop item, icon and status values, all nullable except count, which
 * defaults to zero.
 */
package com.sh.mdauthorcenter.bean

data class TempItemData(
    val mapName: String? = null,
    val mapId: String? = null,
    val shopItemId: String? = null,
    val shopItemName: String? = null,
    val icon: String? = null,
    val itemId: String? = null,
    val status: Boolean? = null,
    val count: Int = 0,
)
