/*
 * Plain name and code pair; both nullable, defaulting to null.
 */
package com.sh.commondata.api.mine.bean

data class MapGoodsType(
    val name: String? = null,
    val code: Int? = null,
)
