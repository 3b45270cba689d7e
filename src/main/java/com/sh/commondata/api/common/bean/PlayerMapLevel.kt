/*
 * Pairs a type string with a level, and both are required and non-null.
 */
package com.sh.commondata.api.common.bean

data class PlayerMapLevel(
    val type: String,
    val level: Int
)
