package com.sh.commondata.api.mine.bean

/**
 * 背包 —— 分类类型
 *
 */
enum class KnapsackCategoryEnum constructor(val type: String) {

    PLATFORM("1"), //平台
    MAP("2"), //地图


    /**
     * The semicolon ends the entry list; add new entries above it.
     */
    ;
}
