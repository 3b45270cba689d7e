/*
 * One push entry with a nullable name, id and on flag, all defaulting to null.
 */
package com.sh.commondata.api.mine.bean

data class PushItem(
    val name: String? = null,
    val id: String? = null,
    val on: Boolean? = null,
)
