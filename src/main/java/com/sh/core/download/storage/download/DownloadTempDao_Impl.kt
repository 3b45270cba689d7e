/*
 * Implements the download_temp table's data access on top of a Room database, turning DownloadTemp
 * rows into SQL parameters and back. Writes go through a prepared insert adapter or a DELETE
 * statement, each run with performBlocking inside a write transaction. One-shot lookups also run
 * through performBlocking, as read-only calls that block the caller. Flow-returning queries use
 * createFlow, which re-runs the whole query whenever Room reports a change to the listed tables.
 * Every read maps columns the same way: Int for id and type, String for the text columns, and null
 * for id, size and version when the column holds NULL.
 */
package com.sh.core.download.storage.download

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.sh.core.download.storage.entities.DownloadTemp

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Receives the RoomDatabase that owns connections and transactions, and keeps it for the life of
 * the object.
 */
public class DownloadTempDao_Impl(
  __db: RoomDatabase,
) : DownloadTempDao {
  /**
   * Every query in this class acquires its connection from this database, so no method opens
   * SQLite itself.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert, so the INSERT text and binding logic are not
   * rebuilt for each call.
   */
  private val __insertAdapterOfDownloadTemp: EntityInsertAdapter<DownloadTemp>
  init {
    this.__db = __db
    this.__insertAdapterOfDownloadTemp = object : EntityInsertAdapter<DownloadTemp>() {
      // OR ABORT means a row that breaks a constraint, such as a duplicate unique key, makes the
      // statement fail and raises an error instead of replacing or skipping the existing row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `download_temp` (`id`,`url`,`target_path`,`file_name`,`primaryKey`,`type`,`size`,`version`) VALUES (?,?,?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and must follow the column order of the INSERT text: id=1,
      // url=2, target_path=3, file_name=4, primaryKey=5, type=6, size=7, version=8.
      protected override fun bind(statement: SQLiteStatement, entity: DownloadTemp) {
        val _tmpId: Int? = entity.id
        // A null id is bound as SQL NULL rather than a number, leaving the value to whatever the
        // table definition does with NULL in that column.
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.targetPath)
        statement.bindText(4, entity.fileName)
        statement.bindText(5, entity.primaryKey)
        // type is widened to Long because SQLiteStatement only binds 64-bit integers; for example,
        // type 2 is stored as 2L.
        statement.bindLong(6, entity.type.toLong())
        val _tmpSize: Long? = entity.size
        if (_tmpSize == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpSize)
        }
        val _tmpVersion: String? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpVersion)
        }
      }
    }
  }

  /**
   * The flags are (isReadOnly = false, inTransaction = true), so the insert blocks the calling
   * thread and commits in its own write transaction; a constraint failure propagates as an
   * exception.
   */
  public override fun insert(info: DownloadTemp): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfDownloadTemp.insert(_connection, info)
  }

  /**
   * Returns the first row that matches both type and primaryKey, or null when none do; any further
   * matching rows are never stepped to.
   */
  public override fun findTask(type: Int, primaryKey: String): DownloadTemp? {
    val _sql: String = "SELECT * FROM download_temp WHERE type=? and primaryKey=?"
    // Read-only and outside a transaction, and it blocks, so it should not be called on a thread
    // that must stay responsive.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, primaryKey)
        // Column positions are resolved by name once, before stepping, because SELECT * gives no
        // fixed order; a missing column makes getColumnIndexOrThrow throw before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
        val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
        val _columnIndexOfType2: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: DownloadTemp?
        if (_stmt.step()) {
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            // SQLite integers come back as Long and are narrowed with toInt to fit the entity's
            // Int? id.
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpTargetPath: String
          _tmpTargetPath = _stmt.getText(_columnIndexOfTargetPath)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpPrimaryKey: String
          _tmpPrimaryKey = _stmt.getText(_columnIndexOfPrimaryKey)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType2).toInt()
          val _tmpSize: Long?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getLong(_columnIndexOfSize)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          _result = DownloadTemp(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and mapping as findTask, but it emits a new value, possibly null, each time
   * download_temp changes, not only once.
   */
  public override fun findTaskWithFlow(type: Int, primaryKey: String): Flow<DownloadTemp?> {
    val _sql: String = "SELECT * FROM download_temp WHERE type=? and primaryKey=?"
    // The false argument means no transaction wraps each run; the table list decides which
    // invalidations re-trigger the query.
    return createFlow(__db, false, arrayOf("download_temp")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, primaryKey)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
        val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
        val _columnIndexOfType2: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: DownloadTemp?
        if (_stmt.step()) {
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpTargetPath: String
          _tmpTargetPath = _stmt.getText(_columnIndexOfTargetPath)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpPrimaryKey: String
          _tmpPrimaryKey = _stmt.getText(_columnIndexOfPrimaryKey)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType2).toInt()
          val _tmpSize: Long?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getLong(_columnIndexOfSize)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          _result = DownloadTemp(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every row of the given type as a list, re-emitting on each change to download_temp; an
   * empty list means no rows match.
   */
  public override fun findTasks(type: Int): Flow<List<DownloadTemp>> {
    // Descending id order puts the highest ids first; rows with ids 1, 2 and 5 are emitted as 5,
    // 2, 1.
    val _sql: String = "SELECT * FROM download_temp WHERE type=? order by id desc"
    return createFlow(__db, false, arrayOf("download_temp")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
        val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
        val _columnIndexOfType2: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<DownloadTemp> = mutableListOf<DownloadTemp>()
        // Unlike the single-row lookups, this loops until step() returns false, adding one entity
        // per row.
        while (_stmt.step()) {
          val _item: DownloadTemp
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpTargetPath: String
          _tmpTargetPath = _stmt.getText(_columnIndexOfTargetPath)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpPrimaryKey: String
          _tmpPrimaryKey = _stmt.getText(_columnIndexOfPrimaryKey)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType2).toInt()
          val _tmpSize: Long?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getLong(_columnIndexOfSize)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          _item = DownloadTemp(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows of the given type whose primaryKey does not appear in the download table at all,
   * highest id first.
   */
  public override fun findTasksWithoutUpdate(type: Int): Flow<List<DownloadTemp>> {
    val _sql: String =
        "SELECT * FROM download_temp WHERE type=? and primaryKey not in (SELECT primaryKey FROM download) order by id desc"
    // Both tables are listed because the subquery reads download; inserting or deleting there can
    // change which temp rows qualify and must re-run the query.
    return createFlow(__db, false, arrayOf("download_temp", "download")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
        val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
        val _columnIndexOfType2: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _result: MutableList<DownloadTemp> = mutableListOf<DownloadTemp>()
        while (_stmt.step()) {
          val _item: DownloadTemp
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpTargetPath: String
          _tmpTargetPath = _stmt.getText(_columnIndexOfTargetPath)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpPrimaryKey: String
          _tmpPrimaryKey = _stmt.getText(_columnIndexOfPrimaryKey)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType2).toInt()
          val _tmpSize: Long?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getLong(_columnIndexOfSize)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          _item = DownloadTemp(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row matching both type and primaryKey inside a blocking write transaction; when
   * nothing matches, it changes nothing and raises no error.
   */
  public override fun deleteTask(type: Int, primaryKey: String) {
    val _sql: String = "DELETE FROM download_temp WHERE type=? and primaryKey=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, primaryKey)
        // A single step() executes the DELETE; it returns no rows, so its result is not needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every column maps to Int, Long or String, which Room binds directly, so no type converter
     * classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
