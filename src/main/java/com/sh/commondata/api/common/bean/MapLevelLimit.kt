/*
 * Pairs a required type string with a level that may be null.
 */
package com.sh.commondata.api.common.bean

data class MapLevelLimit(
    val type: String,
    val level: Int?
)
