/*
 * Treasure chest record; every field is nullable and defaults to null.
 */
package com.sh.commondata.api.mine.bean

import androidx.annotation.Keep

@Keep
data class TreasureChest(
    val id: String? = null,
    val boxType: Int? = null,
    val boxName: String? = null,
    val mapName: String? = null,
)
