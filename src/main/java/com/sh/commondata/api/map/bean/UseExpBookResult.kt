/*
 * Holds gainExperience as a non-null Int, so the constructor always needs it.
 */
package com.sh.commondata.api.map.bean

data class UseExpBookResult(
    val gainExperience: Int
)
