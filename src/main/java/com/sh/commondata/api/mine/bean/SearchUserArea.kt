/*
 * Pairs each user-search area with its lowercase, hyphenated type string.
 */
package com.sh.commondata.api.mine.bean

/**
 * 搜索用户的区域
 */
enum class SearchUserArea(val type:String) {
    SEARCH("search"),
    FIND_FRIEND("find-friend")

}
