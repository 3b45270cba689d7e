/*
 * Holds a name, type and goods count; goodsNum defaults to 0, not null.
 */
package com.sh.commondata.api.mine.bean

data class ShopInfo
(
    val mapName: String? = null,//名称
    val type: String? = null,
    val goodsNum: Int? = 0,//商品数量
)
