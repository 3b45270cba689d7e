/*
 * Records one search keyword a user entered, with its time and a type that defaults to 1.
 */
package com.sh.bridge.storage.entity

data class SearchKeywordHistory(
    val id: Long? = null,
    val uid: String,
    val keyword: String,
    val createTime: Long,
    val type: Int = 1
) {
    /**
     * Leaves id null and type at 1; for example ("u1", "kotlin", 1000) gives uid u1 and createTime
     * 1000.
     */
    constructor(userId: String, keyword: String, timestamp: Long) : this(uid = userId, keyword = keyword, createTime = timestamp)
}
