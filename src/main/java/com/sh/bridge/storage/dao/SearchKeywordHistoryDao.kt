/*
 * Declares Room access to search keyword history. Each record belongs to a uid and a numeric type,
 * so one user keeps a separate history for each kind of search. Reads return a live,
 * newest-id-first list or one record by exact keyword. Deletions cover the whole table, one uid
 * and type, or a single keyword.
 */
package com.sh.bridge.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.sh.bridge.storage.entity.SearchKeywordHistory
import kotlinx.coroutines.flow.Flow

/**
 * queryByKeyword declares a non-null return, so when no row matches, the implementation throws
 * instead of returning null.
 */
@Dao
interface SearchKeywordHistoryDao {
    // 插入操作
    @Insert
    fun insert(keywordHistory: SearchKeywordHistory)

    // 更新操作
    @Update
    fun update(keywordHistory: SearchKeywordHistory)

    // 查询操作
    @Query("SELECT * FROM search_keyword_history where uid=:uid and type=:type ORDER BY id DESC")
    fun queryWithFlow(uid: String, type: Int): Flow<List<SearchKeywordHistory>>

    // 根据关键字查询操作
    @Query("SELECT * FROM search_keyword_history where uid=:uid and keyword=:keyword and type=:type LIMIT 1")
    fun queryByKeyword(uid: String, keyword: String, type: Int): SearchKeywordHistory

    // 删除所有
    @Query("DELETE FROM search_keyword_history")
    fun clearAll()

    // 删除指定用户某类型的全部记录
    @Query("DELETE FROM search_keyword_history where uid=:uid and type=:type")
    fun clear(uid: String, type: Int)

    // 删除指定搜索关键字
    @Query("DELETE FROM search_keyword_history where uid=:uid and type=:type and keyword=:keyword")
    fun deleteByKeyword(uid: String, keyword: String, type: Int)
}
