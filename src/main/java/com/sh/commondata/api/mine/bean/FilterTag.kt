/*
 * Immutable filter tag; all three fields have defaults, so FilterTag() is valid.
 */
package com.sh.commondata.api.mine.bean

data class FilterTag(
    val id: Int = -1,
    val title: String = "",
    val selected: Boolean = false
)
