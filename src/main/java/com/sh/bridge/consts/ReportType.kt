package com.sh.bridge.consts

/**
 * Codes run 1 to 5 and each ordinal is one lower, e.g. Comment is ordinal 0 but type 1.
 */
enum class ReportType(val type: Int) {
    Comment(1),  //评论
    Article(2),  //文章
    Dynamic(3),  //动态
    All(4),//全部
    MapComment(5),  //地图评论
}
