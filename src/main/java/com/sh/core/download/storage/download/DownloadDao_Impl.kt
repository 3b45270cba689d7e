/*
 * Stores and reads Download rows in the `download` table of a Room database. The constructor
 * builds one insert adapter and one update adapter, and both bind all nine columns of a Download.
 * Each query method prepares its SQL on a connection, binds the type and primaryKey arguments in
 * order, and looks up the column indices once. It then steps through the rows and builds a
 * Download from each one. The blocking methods run through performBlocking, with writes inside a
 * transaction and reads as read-only. The two Flow methods go through createFlow, which watches
 * the `download` table, so they run their query again whenever that table changes.
 */
package com.sh.core.download.storage.download

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.sh.core.download.storage.entities.Download

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class DownloadDao_Impl(
  __db: RoomDatabase,
) : DownloadDao {
  /**
   * The database that every method here opens its connections from.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert call.
   */
  private val __insertAdapterOfDownload: EntityInsertAdapter<Download>

  /**
   * Built once in init and reused for every update call.
   */
  private val __updateAdapterOfDownload: EntityDeleteOrUpdateAdapter<Download>
  init {
    this.__db = __db
    // INSERT OR ABORT means a constraint conflict, such as an id that already exists, fails the
    // statement with an error instead of replacing the row.
    this.__insertAdapterOfDownload = object : EntityInsertAdapter<Download>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `download` (`id`,`url`,`target_path`,`file_name`,`primaryKey`,`type`,`size`,`version`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Parameters 1 to 9 follow the column list in the INSERT text. The nullable fields id, size,
      // version and updateTime bind NULL when they are null. url, targetPath, fileName, primaryKey
      // and type are always bound as values.
      protected override fun bind(statement: SQLiteStatement, entity: Download) {
        if (entity.id == null) {
          statement.bindNull(1)
        } else {
          // The Int id is widened to Long because SQLite binds integers as 64-bit values.
          statement.bindLong(1, entity.id.toLong())
        }
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.targetPath)
        statement.bindText(4, entity.fileName)
        statement.bindText(5, entity.primaryKey)
        statement.bindLong(6, entity.type.toLong())
        if (entity.size == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.size)
        }
        if (entity.version == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.version)
        }
        if (entity.updateTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.updateTime)
        }
      }
    }
    // Rewrites all nine columns of the row whose id matches parameter 10. If a Download has a null
    // id, the WHERE clause becomes `id` = NULL, which matches no row in SQL, so nothing is
    // updated.
    this.__updateAdapterOfDownload = object : EntityDeleteOrUpdateAdapter<Download>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `download` SET `id` = ?,`url` = ?,`target_path` = ?,`file_name` = ?,`primaryKey` = ?,`type` = ?,`size` = ?,`version` = ?,`updateTime` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Download) {
        if (entity.id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.id.toLong())
        }
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.targetPath)
        statement.bindText(4, entity.fileName)
        statement.bindText(5, entity.primaryKey)
        statement.bindLong(6, entity.type.toLong())
        if (entity.size == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.size)
        }
        if (entity.version == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.version)
        }
        if (entity.updateTime == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.updateTime)
        }
        // Parameter 10 is the WHERE key. It is the same id as parameter 1, so the id column is
        // written back to its own value.
        if (entity.id == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, entity.id.toLong())
        }
      }
    }
  }

  /**
   * Runs as a writable call inside a transaction and blocks the calling thread. An ABORT conflict
   * comes back to the caller as an exception.
   */
  public override fun insert(info: Download): Unit = performBlocking(__db, false, true) { _connection
      ->
    __insertAdapterOfDownload.insert(_connection, info)
  }

  /**
   * handle returns the number of affected rows, but that number is dropped here. Updating a row
   * that does not exist therefore raises no error.
   */
  public override fun update(info: Download): Unit = performBlocking(__db, false, true) { _connection
      ->
    __updateAdapterOfDownload.handle(_connection, info)
  }

  /**
   * Reads the whole table in a read-only call. An empty table gives an empty list. There is no
   * ORDER BY, so the row order is whatever SQLite returns.
   */
  public override fun getAll(): List<Download> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM download"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
      val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _result: MutableList<Download> = mutableListOf()
      while (_stmt.step()) {
        val _item: Download
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          // The stored value is read as a Long and narrowed with toInt. Values outside the Int
          // range would wrap around.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpUrl: String
        // url, targetPath, fileName and primaryKey are read without an isNull check, which matches
        // their non-null fields in Download.
        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
        val _tmpTargetPath: String
        _tmpTargetPath = _stmt.getText(_columnIndexOfTargetPath)
        val _tmpFileName: String
        _tmpFileName = _stmt.getText(_columnIndexOfFileName)
        val _tmpPrimaryKey: String
        _tmpPrimaryKey = _stmt.getText(_columnIndexOfPrimaryKey)
        val _tmpType: Int
        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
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
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        _item =
            Download(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion,_tmpUpdateTime)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * If several rows share the same type and primaryKey, "order by id desc limit 1" returns the one
   * with the highest id. For example, with matching rows id 3 and id 7, row 7 is returned. If
   * nothing matches, the result is null.
   */
  public override fun findByTypeWithPrimaryKey(type: Int, primaryKey: String): Download? =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM download WHERE type=? and primaryKey=? order by id desc limit 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Arguments are bound in the order of the ? marks: type at position 1, primaryKey at
      // position 2.
      _stmt.bindLong(_argIndex, type.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, primaryKey)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
      val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _result: Download?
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
        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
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
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        _result =
            Download(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion,_tmpUpdateTime)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Behaves like findByTypeWithPrimaryKey, but as a Flow. It emits null when no row matches. It
   * emits again after any write to the `download` table, even one that touches unrelated rows.
   */
  public override fun findByTypeWithPrimaryKeyWithFlow(type: Int, primaryKey: String):
      Flow<Download?> {
    // The SQL text is built once. Each run of the flow body prepares and binds a new statement
    // with the same captured type and primaryKey.
    val _sql: String = "SELECT * FROM download WHERE type=? and primaryKey=? order by id desc limit 1"
    return createFlow(__db, false, arrayOf("download")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, primaryKey)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
        val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _result: Download?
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
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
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
          val _tmpUpdateTime: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmpUpdateTime = null
          } else {
            _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _result =
              Download(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion,_tmpUpdateTime)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Emits every row of the given type, newest updateTime first. In SQLite, NULL values sort last
   * under DESC, so rows without an updateTime come at the end. A new list is emitted after each
   * change to the table.
   */
  public override fun findByTypeWithFlow(type: Int): Flow<List<Download>> {
    val _sql: String = "SELECT * FROM download WHERE type=? order by updateTime desc"
    return createFlow(__db, false, arrayOf("download")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Only one argument is bound, so type goes to position 1 and no second index is used.
        _stmt.bindLong(_argIndex, type.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
        val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _result: MutableList<Download> = mutableListOf()
        while (_stmt.step()) {
          val _item: Download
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
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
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
          val _tmpUpdateTime: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmpUpdateTime = null
          } else {
            _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _item =
              Download(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion,_tmpUpdateTime)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * A one-shot read with the same query and ordering as findByTypeWithFlow. It returns an empty
   * list when no row has that type.
   */
  public override fun findByType(type: Int): List<Download> = performBlocking(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM download WHERE type=? order by updateTime desc"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, type.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "target_path")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
      val _columnIndexOfPrimaryKey: Int = getColumnIndexOrThrow(_stmt, "primaryKey")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
      val _result: MutableList<Download> = mutableListOf()
      while (_stmt.step()) {
        val _item: Download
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
        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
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
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        _item =
            Download(_tmpId,_tmpUrl,_tmpTargetPath,_tmpFileName,_tmpPrimaryKey,_tmpType,_tmpSize,_tmpVersion,_tmpUpdateTime)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns a count, not a flag. Zero means no matching row. Above one means the same type and
   * primaryKey appear on several rows.
   */
  public override fun hasDownload(type: Int, primaryKey: String): Int =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM download WHERE type=? and primaryKey=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, type.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, primaryKey)
      val _result: Int
      // COUNT(*) always produces exactly one row, so the fallback of 0 is used only if step
      // returns no row.
      if (_stmt.step()) {
        val _tmp: Int
        // Index 0 is the only column in the result, which holds the count.
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Deletes every row that matches both type and primaryKey, not only the newest one that
   * findByTypeWithPrimaryKey returns. It runs in a write transaction and does nothing when no row
   * matches.
   */
  public override fun deleteByPrimaryKey(type: Int, primaryKey: String): Unit =
      performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM download WHERE type=? and primaryKey=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, type.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, primaryKey)
      // A single step executes the DELETE. The statement returns no rows, so the result of step is
      // ignored.
      _stmt.step()
    }
  }

  /**
   * getRequiredConverters returns an empty list because every Download field maps directly to an
   * SQLite integer or text column, and no type converter is needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
