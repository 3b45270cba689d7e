/*
 * Keeps per-user search keyword history in Room, split by an integer type. Reads expose only
 * keyword strings, and writes remove a matching keyword before inserting, so each keyword appears
 * once.
 */
package com.sh.bridge.storage.provider

import com.sh.bridge.storage.AppDataBase
import com.sh.bridge.storage.entity.SearchKeywordHistory
import com.sh.core.utils.GlobalApp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object SearchKeywordHistoryProvider {
    /**
     * Maps each emitted list of history rows to its keywords, keeping the DAO's order; type
     * defaults to 1 when omitted.
     */
    fun getSearchKeywordHistories(uid: String, type: Int = 1): Flow<List<String>> {
        return AppDataBase.getInstance(GlobalApp.get())
            .searchKeywordHistoryDao().queryWithFlow(uid, type)
            .map { list ->
                list.map { it.keyword }
            }
    }

    fun insert(searchKeywordHistory: SearchKeywordHistory) {
        // Deleting the same uid, keyword and type first means a repeated search leaves one fresh
        // row, not a duplicate.
        AppDataBase.getInstance(GlobalApp.get()).searchKeywordHistoryDao()
            .deleteByKeyword(searchKeywordHistory.uid, searchKeywordHistory.keyword, searchKeywordHistory.type)
        AppDataBase.getInstance(GlobalApp.get()).searchKeywordHistoryDao().insert(searchKeywordHistory)
    }

    fun clear(uid: String, type : Int = 1) {
        AppDataBase.getInstance(GlobalApp.get()).searchKeywordHistoryDao().clear(uid, type)
    }

    /**
     * Unlike clear, this ignores uid and type.
     */
    fun clearAll() {
        AppDataBase.getInstance(GlobalApp.get()).searchKeywordHistoryDao().clearAll()
    }
}
