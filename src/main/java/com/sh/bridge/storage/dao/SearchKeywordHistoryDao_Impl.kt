/*
 * Implements SearchKeywordHistoryDao by preparing SQLite statements on connections from a
 * RoomDatabase. Inserts and updates go through two adapters built once in init, each binding the
 * entity's five columns in table order. The other methods prepare their SQL inside performBlocking
 * and close the statement in finally. queryWithFlow passes its reader to createFlow instead, which
 * reruns it whenever the search_keyword_history table changes. Arguments must be bound in the
 * order of the ? marks in each SQL string, which can differ from the Kotlin parameter order.
 */
package com.sh.bridge.storage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.sh.bridge.storage.entity.SearchKeywordHistory
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SearchKeywordHistoryDao_Impl(
  __db: RoomDatabase,
) : SearchKeywordHistoryDao {
  /**
   * Database that every operation gets its connection from.
   */
  private val __db: RoomDatabase

  /**
   * Reused by insert. OR ABORT makes a constraint conflict abort the statement and surface as an
   * exception.
   */
  private val __insertAdapterOfSearchKeywordHistory: EntityInsertAdapter<SearchKeywordHistory>

  /**
   * Reused by update. It matches the row by id and rewrites every column, id included.
   */
  private val __updateAdapterOfSearchKeywordHistory:
      EntityDeleteOrUpdateAdapter<SearchKeywordHistory>

  init {
    this.__db = __db
    this.__insertAdapterOfSearchKeywordHistory = object : EntityInsertAdapter<SearchKeywordHistory>()
        {
      // The column order here fixes bind indexes 1 to 5 below.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `search_keyword_history` (`id`,`uid`,`keyword`,`createTime`,`type`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SearchKeywordHistory) {
        // A null id is bound as SQL NULL rather than skipped, so all five placeholders are always
        // filled.
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        statement.bindText(2, entity.uid)
        statement.bindText(3, entity.keyword)
        statement.bindLong(4, entity.createTime)
        // The Int type is stored as a 64-bit integer, and reads narrow it back with toInt.
        statement.bindLong(5, entity.type.toLong())
      }
    }
    this.__updateAdapterOfSearchKeywordHistory = object :
        EntityDeleteOrUpdateAdapter<SearchKeywordHistory>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `search_keyword_history` SET `id` = ?,`uid` = ?,`keyword` = ?,`createTime` = ?,`type` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SearchKeywordHistory) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        statement.bindText(2, entity.uid)
        statement.bindText(3, entity.keyword)
        statement.bindLong(4, entity.createTime)
        statement.bindLong(5, entity.type.toLong())
        // Index 6 is the WHERE id = ? placeholder. With a null id, id = NULL is never true in SQL,
        // so such an update changes no row.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpId_1)
        }
      }
    }
  }

  /**
   * The second argument marks this as not read-only and the third runs it in a transaction. The
   * caller blocks until the row is written.
   */
  public override fun insert(keywordHistory: SearchKeywordHistory): Unit = performBlocking(__db,
      false, true) { _connection ->
    __insertAdapterOfSearchKeywordHistory.insert(_connection, keywordHistory)
  }

  /**
   * handle runs the UPDATE for one entity. Any changed-row count is dropped, since update returns
   * Unit.
   */
  public override fun update(keywordHistory: SearchKeywordHistory): Unit = performBlocking(__db,
      false, true) { _connection ->
    __updateAdapterOfSearchKeywordHistory.handle(_connection, keywordHistory)
  }

  public override fun queryWithFlow(uid: String, type: Int): Flow<List<SearchKeywordHistory>> {
    val _sql: String = "SELECT * FROM search_keyword_history where uid=? and type=? ORDER BY id DESC"
    // The table-name array tells Room which table's changes rerun this block. Each emission is a
    // newly built list.
    return createFlow(__db, false, arrayOf("search_keyword_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        _argIndex = 2
        _stmt.bindLong(_argIndex, type.toLong())
        // Columns are found by name in the SELECT * result, so their position in the table does
        // not matter, but a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfKeyword: Int = getColumnIndexOrThrow(_stmt, "keyword")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<SearchKeywordHistory> = mutableListOf()
        // Each step moves to the next row, and false ends the loop. No matching rows gives an
        // empty list, not an error.
        while (_stmt.step()) {
          val _item: SearchKeywordHistory
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpKeyword: String
          _tmpKeyword = _stmt.getText(_columnIndexOfKeyword)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpType: Int
          // Narrowing to Int truncates any stored value outside Int range.
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          _item =
              SearchKeywordHistory(_tmpId,_tmpUid,_tmpKeyword,_tmpCreateTime,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun queryByKeyword(
    uid: String,
    keyword: String,
    type: Int,
  ): SearchKeywordHistory {
    val _sql: String =
        "SELECT * FROM search_keyword_history where uid=? and keyword=? and type=? LIMIT 1"
    // Runs read-only and outside a transaction, since it only selects.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        _argIndex = 2
        _stmt.bindText(_argIndex, keyword)
        _argIndex = 3
        _stmt.bindLong(_argIndex, type.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfKeyword: Int = getColumnIndexOrThrow(_stmt, "keyword")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: SearchKeywordHistory
        // LIMIT 1 allows at most one row. If several rows share this uid, keyword and type, the
        // query sets no order, so which one returns is not fixed.
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpKeyword: String
          _tmpKeyword = _stmt.getText(_columnIndexOfKeyword)
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          _result = SearchKeywordHistory(_tmpId,_tmpUid,_tmpKeyword,_tmpCreateTime,_tmpType)
        } else {
          // error throws IllegalStateException, so a missing keyword reaches the caller as an
          // exception.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.sh.bridge.storage.entity.SearchKeywordHistory'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clearAll(): Unit {
    val _sql: String = "DELETE FROM search_keyword_history"
    // Deletes every user's history of every type. The statement has no parameters, so one step
    // runs it.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clear(uid: String, type: Int): Unit {
    val _sql: String = "DELETE FROM search_keyword_history where uid=? and type=?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // uid binds at 1 and type at 2, following the placeholder order in _sql.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        _argIndex = 2
        _stmt.bindLong(_argIndex, type.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteByKeyword(
    uid: String,
    keyword: String,
    type: Int,
  ): Unit {
    // The SQL lists type before keyword, the reverse of the parameter list, so indexes 2 and 3
    // bind type and then keyword. Keep them matched if the SQL changes.
    val _sql: String = "DELETE FROM search_keyword_history where uid=? and type=? and keyword=?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        _argIndex = 2
        _stmt.bindLong(_argIndex, type.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, keyword)
        // One step executes the delete. Matching zero rows is not an error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to a Long, Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
