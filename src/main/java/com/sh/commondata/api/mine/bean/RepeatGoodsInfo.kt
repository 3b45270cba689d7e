/*
 * Groups a nullable goods list with nullable return-point and currency integers.
 */
package com.sh.commondata.api.mine.bean

data class RepeatGoodsInfo(
    val goodsList:List<MapGoods>? = null
     ,val returnPoints:Int? = null
    ,val currency:Int? = null
)
