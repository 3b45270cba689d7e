/*
 * Pairs a title with its child entries; both may be null.
 */
package com.sh.commondata.api.mine.bean

data class SkuParent(
    val title: String? = null,
    val children: List<SKuChild>? = null
)
