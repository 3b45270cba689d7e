/*
 * Reads and writes ZjmsMapDownloading records in the war_map_downloading table of a Room database.
 * Whole-entity inserts and updates go through two statement adapters that are built once in init.
 * Status changes, deletes and every read bind their own SQL. Each write runs on a writable
 * connection inside a transaction via performBlocking; each one-shot read runs on a read-only
 * connection. Flow-returning methods wrap their query in createFlow, which watches
 * war_map_downloading, so the query reruns and emits again after writes to that table. Every row
 * reader binds its arguments, resolves column indexes by name, steps through the rows, maps each
 * one into the entity constructor, and closes the statement in finally.
 */
package com.sh.bridge.storage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.sh.bridge.storage.entity.ZjmsMapDownloading
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class ZjmsMapDownloadingDao_Impl(
  __db: RoomDatabase
) : ZjmsMapDownloadingDao {
  /**
   * Database that every method below borrows its connection from; the adapters take the connection
   * they are handed and never reach this field themselves.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT text and the binding of entity fields to it, so insert() only has to supply a
   * connection and an entity.
   */
  private val __insertAdapterOfZjmsMapDownloading: EntityInsertAdapter<ZjmsMapDownloading>

  /**
   * Holds the whole-row UPDATE text; its binding needs the entity's id twice, once as a value to
   * set and once in the WHERE clause.
   */
  private val __updateAdapterOfZjmsMapDownloading: EntityDeleteOrUpdateAdapter<ZjmsMapDownloading>
  /**
   * The database field and both adapters are set exactly once here, so they are ready before any
   * DAO method can run.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfZjmsMapDownloading = object : EntityInsertAdapter<ZjmsMapDownloading>() {
      // OR ABORT means a constraint conflict, such as inserting an id that already exists, fails
      // this statement with an exception instead of replacing or skipping the row; the thirteen
      // columns are listed in the same order as bind indexes 1 to 13 below.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `war_map_downloading` (`id`,`map_id`,`map_name`,`map_icon`,`map_no`,`version`,`file_size`,`download_url`,`download_target_path`,`file_name`,`status`,`updated`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes are 1-based and follow the column list of the INSERT text, so adding or
      // reordering a column means changing both places together.
      protected override fun bind(statement: SQLiteStatement, entity: ZjmsMapDownloading) {
        // id is nullable on the entity, so a missing id is bound as SQL NULL rather than as a
        // number.
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        statement.bindText(2, entity.mapId)
        statement.bindText(3, entity.mapName)
        statement.bindText(4, entity.mapIcon)
        statement.bindText(5, entity.mapNo)
        statement.bindText(6, entity.version)
        statement.bindLong(7, entity.fileSize)
        statement.bindText(8, entity.downloadUrl)
        statement.bindText(9, entity.downloadTargetPath)
        statement.bindText(10, entity.fileName)
        // status and updated are Int fields, widened to Long because SQLite integers are bound
        // only through bindLong.
        statement.bindLong(11, entity.status.toLong())
        statement.bindLong(12, entity.updated.toLong())
        // The entity's created field is stored in the create_time column; reads map it back by
        // that column name.
        statement.bindLong(13, entity.created)
      }
    }
    this.__updateAdapterOfZjmsMapDownloading = object : EntityDeleteOrUpdateAdapter<ZjmsMapDownloading>() {
      // Sets all thirteen columns, id included, on the row whose id equals the 14th parameter;
      // because `id = NULL` is never true in SQL, an entity with a null id matches no row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `war_map_downloading` SET `id` = ?,`map_id` = ?,`map_name` = ?,`map_icon` = ?,`map_no` = ?,`version` = ?,`file_size` = ?,`download_url` = ?,`download_target_path` = ?,`file_name` = ?,`status` = ?,`updated` = ?,`create_time` = ? WHERE `id` = ?"

      // Indexes 1 to 13 mirror the insert binding exactly; only index 14, the WHERE key, is extra.
      protected override fun bind(statement: SQLiteStatement, entity: ZjmsMapDownloading) {
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        statement.bindText(2, entity.mapId)
        statement.bindText(3, entity.mapName)
        statement.bindText(4, entity.mapIcon)
        statement.bindText(5, entity.mapNo)
        statement.bindText(6, entity.version)
        statement.bindLong(7, entity.fileSize)
        statement.bindText(8, entity.downloadUrl)
        statement.bindText(9, entity.downloadTargetPath)
        statement.bindText(10, entity.fileName)
        statement.bindLong(11, entity.status.toLong())
        statement.bindLong(12, entity.updated.toLong())
        statement.bindLong(13, entity.created)
        // id is read a second time to fill the WHERE parameter, so the row is found by the same id
        // value that the SET clause writes back.
        val _tmpId_1: Int? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpId_1.toLong())
        }
      }
    }
  }

  /**
   * Runs the adapter's insert on a writable connection inside a transaction; an OR ABORT conflict
   * surfaces here as an exception to the caller.
   */
  public override fun insert(zjmsMapDownloading: ZjmsMapDownloading) {
    performBlocking(this.__db, false, true) { _connection ->
      this.__insertAdapterOfZjmsMapDownloading.insert(_connection, zjmsMapDownloading)
    }
  }

  /**
   * Whatever count of rows the adapter reports is not returned, so an entity whose id is in no row
   * changes nothing and the caller is not told.
   */
  public override fun update(zjmsMapDownloading: ZjmsMapDownloading) {
    performBlocking(this.__db, false, true) { _connection ->
      this.__updateAdapterOfZjmsMapDownloading.handle(_connection, zjmsMapDownloading)
    }
  }

  /**
   * Returns the first row whose map_id matches, or null when none does; with no ORDER BY, which
   * row comes first among several with the same map_id is left to SQLite.
   */
  public override fun query(mapId: String): ZjmsMapDownloading? = performBlocking(this.__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM war_map_downloading WHERE map_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, mapId)
      // Column positions are looked up by name, so the column order that SELECT * returns does not
      // matter; a missing column throws before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "file_size")
      val _columnIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_stmt, "download_url")
      val _columnIndexOfDownloadTargetPath: Int = getColumnIndexOrThrow(_stmt, "download_target_path")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
      val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "create_time")
      // Stays null unless step() finds a row, which is how an absent map_id becomes a null result
      // instead of an error.
      val _result: ZjmsMapDownloading?
      if (_stmt.step()) {
        // A NULL id column is checked with isNull first, because getLong would read NULL as 0 and
        // the entity could not tell it from a real id of 0.
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpMapName: String
        _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        val _tmpMapIcon: String
        _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        val _tmpMapNo: String
        _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        val _tmpVersion: String
        _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        val _tmpFileSize: Long
        _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
        val _tmpDownloadUrl: String
        _tmpDownloadUrl = _stmt.getText(_columnIndexOfDownloadUrl)
        val _tmpDownloadTargetPath: String
        _tmpDownloadTargetPath = _stmt.getText(_columnIndexOfDownloadTargetPath)
        val _tmpFileName: String
        _tmpFileName = _stmt.getText(_columnIndexOfFileName)
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpUpdated: Int
        _tmpUpdated = _stmt.getLong(_columnIndexOfUpdated).toInt()
        val _tmpCreated: Long
        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
        // Arguments are positional, so their order must match the order of the entity
        // constructor's parameters, not the order of the table's columns.
        _result = ZjmsMapDownloading(_tmpId,_tmpMapId,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpVersion,_tmpFileSize,_tmpDownloadUrl,_tmpDownloadTargetPath,_tmpFileName,_tmpStatus,_tmpUpdated,_tmpCreated)
      } else {
        _result = null
      }
      _result
    } finally {
      // Closing in finally releases the statement even when a column lookup or a read throws.
      _stmt.close()
    }
  }

  /**
   * Emits the matching entity each time war_map_downloading changes; unlike query(), the emitted
   * type is non-null, so having no match is treated as an error.
   */
  public override fun queryWithFlow(mapId: String): Flow<ZjmsMapDownloading> = createFlow(this.__db, false, arrayOf("war_map_downloading")) { _connection ->
    val _sql: String = "SELECT * FROM war_map_downloading WHERE map_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, mapId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "file_size")
      val _columnIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_stmt, "download_url")
      val _columnIndexOfDownloadTargetPath: Int = getColumnIndexOrThrow(_stmt, "download_target_path")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
      val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "create_time")
      // Non-null result type: the only way to leave this block without a row is the error() call
      // below.
      val _result: ZjmsMapDownloading
      if (_stmt.step()) {
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpMapName: String
        _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        val _tmpMapIcon: String
        _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        val _tmpMapNo: String
        _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        val _tmpVersion: String
        _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        val _tmpFileSize: Long
        _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
        val _tmpDownloadUrl: String
        _tmpDownloadUrl = _stmt.getText(_columnIndexOfDownloadUrl)
        val _tmpDownloadTargetPath: String
        _tmpDownloadTargetPath = _stmt.getText(_columnIndexOfDownloadTargetPath)
        val _tmpFileName: String
        _tmpFileName = _stmt.getText(_columnIndexOfFileName)
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpUpdated: Int
        _tmpUpdated = _stmt.getLong(_columnIndexOfUpdated).toInt()
        val _tmpCreated: Long
        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
        _result = ZjmsMapDownloading(_tmpId,_tmpMapId,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpVersion,_tmpFileSize,_tmpDownloadUrl,_tmpDownloadTargetPath,_tmpFileName,_tmpStatus,_tmpUpdated,_tmpCreated)
      } else {
        // error() throws IllegalStateException inside the flow, so a collector gets an exception
        // once the map_id row is missing, including after delete() removes it while being watched.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.sh.bridge.storage.entity.ZjmsMapDownloading'.")
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Collects every row whose status equals the argument, in the order SQLite steps them, into a
   * new list; no match gives an empty list rather than null.
   */
  public override fun queryByStatus(status: Int): List<ZjmsMapDownloading> = performBlocking(this.__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM war_map_downloading WHERE status=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "file_size")
      val _columnIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_stmt, "download_url")
      val _columnIndexOfDownloadTargetPath: Int = getColumnIndexOrThrow(_stmt, "download_target_path")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
      val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "create_time")
      val _result: MutableList<ZjmsMapDownloading> = mutableListOf<ZjmsMapDownloading>()
      // Each step() moves to the next row and returns false after the last one, so the loop body
      // runs once for each matching row.
      while (_stmt.step()) {
        val _item: ZjmsMapDownloading
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpMapName: String
        _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        val _tmpMapIcon: String
        _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        val _tmpMapNo: String
        _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        val _tmpVersion: String
        _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        val _tmpFileSize: Long
        _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
        val _tmpDownloadUrl: String
        _tmpDownloadUrl = _stmt.getText(_columnIndexOfDownloadUrl)
        val _tmpDownloadTargetPath: String
        _tmpDownloadTargetPath = _stmt.getText(_columnIndexOfDownloadTargetPath)
        val _tmpFileName: String
        _tmpFileName = _stmt.getText(_columnIndexOfFileName)
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpUpdated: Int
        _tmpUpdated = _stmt.getLong(_columnIndexOfUpdated).toInt()
        val _tmpCreated: Long
        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
        _item = ZjmsMapDownloading(_tmpId,_tmpMapId,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpVersion,_tmpFileSize,_tmpDownloadUrl,_tmpDownloadTargetPath,_tmpFileName,_tmpStatus,_tmpUpdated,_tmpCreated)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reads once on a read-only connection and returns a list, not a stream, of rows whose updated
   * column is 0, newest create_time first.
   */
  public override fun queryWithoutUpdateWithFlow(): List<ZjmsMapDownloading> = performBlocking(this.__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM war_map_downloading WHERE updated==0 ORDER BY create_time DESC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "file_size")
      val _columnIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_stmt, "download_url")
      val _columnIndexOfDownloadTargetPath: Int = getColumnIndexOrThrow(_stmt, "download_target_path")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
      val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "create_time")
      // Starts empty, so a table without any updated = 0 row yields an empty list.
      val _result: MutableList<ZjmsMapDownloading> = mutableListOf<ZjmsMapDownloading>()
      while (_stmt.step()) {
        val _item: ZjmsMapDownloading
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpMapName: String
        _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        val _tmpMapIcon: String
        _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        val _tmpMapNo: String
        _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        val _tmpVersion: String
        _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        val _tmpFileSize: Long
        _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
        val _tmpDownloadUrl: String
        _tmpDownloadUrl = _stmt.getText(_columnIndexOfDownloadUrl)
        val _tmpDownloadTargetPath: String
        _tmpDownloadTargetPath = _stmt.getText(_columnIndexOfDownloadTargetPath)
        val _tmpFileName: String
        _tmpFileName = _stmt.getText(_columnIndexOfFileName)
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpUpdated: Int
        _tmpUpdated = _stmt.getLong(_columnIndexOfUpdated).toInt()
        val _tmpCreated: Long
        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
        _item = ZjmsMapDownloading(_tmpId,_tmpMapId,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpVersion,_tmpFileSize,_tmpDownloadUrl,_tmpDownloadTargetPath,_tmpFileName,_tmpStatus,_tmpUpdated,_tmpCreated)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Emits how many rows have updated = 0 and emits again after each write to war_map_downloading.
   */
  public override fun queryCountWithoutUpdate(): Flow<Int> = createFlow(this.__db, false, arrayOf("war_map_downloading")) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM war_map_downloading WHERE updated==0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Int
      // COUNT(*) with no GROUP BY always returns one row, so the value comes from column 0; the
      // branch returning 0 only covers a step that yields no row.
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns every row in the table, newest create_time first, read once on a read-only connection.
   */
  public override fun queryAll(): List<ZjmsMapDownloading> = performBlocking(this.__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM war_map_downloading ORDER BY create_time DESC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "file_size")
      val _columnIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_stmt, "download_url")
      val _columnIndexOfDownloadTargetPath: Int = getColumnIndexOrThrow(_stmt, "download_target_path")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
      val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "create_time")
      // Rows are added in the order the ORDER BY yields them, so index 0 holds the largest
      // create_time.
      val _result: MutableList<ZjmsMapDownloading> = mutableListOf<ZjmsMapDownloading>()
      while (_stmt.step()) {
        val _item: ZjmsMapDownloading
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpMapName: String
        _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        val _tmpMapIcon: String
        _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        val _tmpMapNo: String
        _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        val _tmpVersion: String
        _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        val _tmpFileSize: Long
        _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
        val _tmpDownloadUrl: String
        _tmpDownloadUrl = _stmt.getText(_columnIndexOfDownloadUrl)
        val _tmpDownloadTargetPath: String
        _tmpDownloadTargetPath = _stmt.getText(_columnIndexOfDownloadTargetPath)
        val _tmpFileName: String
        _tmpFileName = _stmt.getText(_columnIndexOfFileName)
        val _tmpStatus: Int
        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
        val _tmpUpdated: Int
        _tmpUpdated = _stmt.getLong(_columnIndexOfUpdated).toInt()
        val _tmpCreated: Long
        _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
        _item = ZjmsMapDownloading(_tmpId,_tmpMapId,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpVersion,_tmpFileSize,_tmpDownloadUrl,_tmpDownloadTargetPath,_tmpFileName,_tmpStatus,_tmpUpdated,_tmpCreated)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Emits how many rows have a status found in the given array, and emits again after each change
   * to the table.
   */
  public override fun queryAllByStatus(status: IntArray): Flow<Int> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The IN list is built once per call, with one placeholder for each array element; status =
    // [1, 3] gives "status in (?,?)", bound to 1 and 3.
    _stringBuilder.append("SELECT COUNT(*) FROM war_map_downloading WHERE status in (")
    val _inputSize: Int = status.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The SQL text is fixed before the flow starts, so every rerun binds the same array values
    // into the same number of placeholders.
    return createFlow(this.__db, false, arrayOf("war_map_downloading")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are filled in array order from index 1, because this query has no other
        // parameter before the IN list.
        for (_item: Int in status) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the total number of rows in war_map_downloading and emits again after any write to it.
   */
  public override fun queryAllCount(): Flow<Int> = createFlow(this.__db, false, arrayOf("war_map_downloading")) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM war_map_downloading"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets status on every row with the given map_id inside a write transaction; if no row matches,
   * nothing changes and nothing is reported.
   */
  public override fun updateStatus(mapId: String, status: Int) {
    performBlocking(this.__db, false, true) { _connection ->
      val _sql: String = "UPDATE war_map_downloading SET status = ? WHERE map_id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        // status takes parameter 1 because SET comes before WHERE in the SQL text, so mapId goes
        // into parameter 2.
        _argIndex = 2
        _stmt.bindText(_argIndex, mapId)
        // A single step() runs the UPDATE; it produces no rows, so nothing is read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves rows from any of several statuses to one new status; beforeStatus [0, 1] with
   * afterStatus 2 builds "SET status=? WHERE status IN (?,?)" and binds 2, 0 and 1 at indexes 1 to
   * 3.
   */
  public override fun updateStatusByStatus(beforeStatus: Array<Int>, afterStatus: Int) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE war_map_downloading SET status=? WHERE status IN (")
    appendPlaceholders(_stringBuilder, beforeStatus.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The SQL text is finished before the transaction opens, so its placeholder count already
    // matches beforeStatus.size.
    performBlocking(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, afterStatus.toLong())
        // Index 1 is taken by afterStatus, so the IN values start at index 2 and run to
        // beforeStatus.size + 1.
        _argIndex = 2
        for (_item: Int in beforeStatus) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row with the given map_id inside a write transaction; an unknown map_id deletes
   * nothing and raises no error.
   */
  public override fun delete(mapId: String) {
    performBlocking(this.__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM war_map_downloading WHERE map_id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mapId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports that this DAO lists no type converter classes; the returned list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
