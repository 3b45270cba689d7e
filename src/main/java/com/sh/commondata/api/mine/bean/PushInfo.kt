/*
 * A named, nullable list of push items; both fields default to null.
 */
package com.sh.commondata.api.mine.bean

data class PushInfo(
    val name: String? = null,
    val items: List<PushItem>? = null,
)
