/*
 * Enumerates sort options, each pairing a numeric type code with display text.
 */
package com.sh.mdmap.consts

enum class MapSort(val type:Int,val text:String) {
    POPULARITY(1, "人气最高"),
    NEW(2, "最新上架"),
    COMMENT(3, "评论最多"),
    NEW_UPDATE(4, "最近更新"),
    EVALUATE(5, "评价最高");
}
