/*
 * Maps ZjmsMap objects to and from rows of the `map` table on one RoomDatabase, implementing
 * ZjmsMapDao. Writes go through two prebuilt adapters that each hold one SQL statement and bind
 * the entity's ten fields by position. Reads prepare a SELECT, look up column indexes by name, and
 * build entities row by row as step() advances. Blocking calls go through performBlocking: reads
 * are marked read-only, and writes are marked to run in a transaction. The two Flow methods use
 * createFlow on the `map` table, so their query runs again after that table changes.
 */
package com.sh.bridge.storage.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.sh.bridge.storage.entity.ZjmsMap

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * The constructor parameter `__db` has the same name as the field it fills, which is the shadowing
 * this annotation lets through.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class ZjmsMapDao_Impl(
  __db: RoomDatabase,
) : ZjmsMapDao {
  /**
   * Every method takes its connections from this database; it is assigned once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT OR ABORT statement and the binder that fills its ten placeholders from a
   * ZjmsMap.
   */
  private val __insertAdapterOfZjmsMap: EntityInsertAdapter<ZjmsMap>

  /**
   * Holds the UPDATE OR ABORT statement and the binder that fills its eleven placeholders from a
   * ZjmsMap.
   */
  private val __updateAdapterOfZjmsMap: EntityDeleteOrUpdateAdapter<ZjmsMap>
  /**
   * `this.` is required here because the parameter `__db` hides the field of the same name inside
   * the constructor.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfZjmsMap = object : EntityInsertAdapter<ZjmsMap>() {
      // With OR ABORT, a constraint conflict stops the statement and an exception reaches the
      // caller of insert. The column order in this list fixes the placeholder numbers that bind
      // uses.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `map` (`id`,`map_id`,`version`,`map_dir`,`map_path`,`lua_path`,`map_name`,`map_icon`,`map_no`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Placeholders 1 to 10 follow the column list above. Each nullable field is bound as SQL
      // NULL when it is null, so for example an entity whose version is null stores NULL in
      // `version`.
      protected override fun bind(statement: SQLiteStatement, entity: ZjmsMap) {
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          // The Int id is widened to Long because integer binding on SQLiteStatement takes a Long.
          statement.bindLong(1, _tmpId.toLong())
        }
        // mapId is bound without a null branch, which means the entity's mapId is non-nullable.
        statement.bindText(2, entity.mapId)
        val _tmpVersion: String? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpVersion)
        }
        val _tmpMapDir: String? = entity.mapDir
        if (_tmpMapDir == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMapDir)
        }
        val _tmpMapPath: String? = entity.mapPath
        if (_tmpMapPath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMapPath)
        }
        val _tmpLuaPath: String? = entity.luaPath
        if (_tmpLuaPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLuaPath)
        }
        val _tmpMapName: String? = entity.mapName
        if (_tmpMapName == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMapName)
        }
        val _tmpMapIcon: String? = entity.mapIcon
        if (_tmpMapIcon == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMapIcon)
        }
        val _tmpMapNo: String? = entity.mapNo
        if (_tmpMapNo == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMapNo)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpUpdateTime)
        }
      }
    }
    this.__updateAdapterOfZjmsMap = object : EntityDeleteOrUpdateAdapter<ZjmsMap>() {
      // The first ten placeholders overwrite every column, including id. The eleventh picks the
      // target row by id, so an id that matches no row changes nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `map` SET `id` = ?,`map_id` = ?,`version` = ?,`map_dir` = ?,`map_path` = ?,`lua_path` = ?,`map_name` = ?,`map_icon` = ?,`map_no` = ?,`update_time` = ? WHERE `id` = ?"

      // Positions 1 to 10 are bound exactly as in the insert binder. Only position 11, the WHERE
      // key, is added.
      protected override fun bind(statement: SQLiteStatement, entity: ZjmsMap) {
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        statement.bindText(2, entity.mapId)
        val _tmpVersion: String? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpVersion)
        }
        val _tmpMapDir: String? = entity.mapDir
        if (_tmpMapDir == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMapDir)
        }
        val _tmpMapPath: String? = entity.mapPath
        if (_tmpMapPath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMapPath)
        }
        val _tmpLuaPath: String? = entity.luaPath
        if (_tmpLuaPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpLuaPath)
        }
        val _tmpMapName: String? = entity.mapName
        if (_tmpMapName == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMapName)
        }
        val _tmpMapIcon: String? = entity.mapIcon
        if (_tmpMapIcon == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMapIcon)
        }
        val _tmpMapNo: String? = entity.mapNo
        if (_tmpMapNo == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMapNo)
        }
        val _tmpUpdateTime: Long? = entity.updateTime
        if (_tmpUpdateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpUpdateTime)
        }
        // The id is read a second time to fill the WHERE placeholder. If it is null, `id = NULL`
        // is never true in SQL, so the update touches no row.
        val _tmpId_1: Int? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpId_1.toLong())
        }
      }
    }
  }

  /**
   * Blocks the calling thread until the insert finishes. A conflict raised by OR ABORT comes back
   * to the caller as an exception.
   */
  public override fun insert(map: ZjmsMap): Unit = performBlocking(__db, false, true) { _connection
      ->
    __insertAdapterOfZjmsMap.insert(_connection, map)
  }

  /**
   * The adapter's handle call reports how many rows changed, but this method returns Unit, so the
   * caller never sees that count.
   */
  public override fun update(map: ZjmsMap): Unit = performBlocking(__db, false, true) { _connection
      ->
    __updateAdapterOfZjmsMap.handle(_connection, map)
  }

  /**
   * The query has no ORDER BY, so the order of the rows is left to SQLite. Use findAllMaps when
   * the caller needs newest-id-first order.
   */
  public override fun getAll(): List<ZjmsMap> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM map"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfMapDir: Int = getColumnIndexOrThrow(_stmt, "map_dir")
      val _columnIndexOfMapPath: Int = getColumnIndexOrThrow(_stmt, "map_path")
      val _columnIndexOfLuaPath: Int = getColumnIndexOrThrow(_stmt, "lua_path")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
      val _result: MutableList<ZjmsMap> = mutableListOf()
      // Each step() that returns true means one row is ready. An empty table skips the loop and
      // gives an empty list.
      while (_stmt.step()) {
        val _item: ZjmsMap
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          // The column is read as a Long and narrowed with toInt to match the entity's Int id.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        // map_id is read without an isNull check because the entity field it fills is
        // non-nullable.
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpVersion: String?
        if (_stmt.isNull(_columnIndexOfVersion)) {
          _tmpVersion = null
        } else {
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        }
        val _tmpMapDir: String?
        if (_stmt.isNull(_columnIndexOfMapDir)) {
          _tmpMapDir = null
        } else {
          _tmpMapDir = _stmt.getText(_columnIndexOfMapDir)
        }
        val _tmpMapPath: String?
        if (_stmt.isNull(_columnIndexOfMapPath)) {
          _tmpMapPath = null
        } else {
          _tmpMapPath = _stmt.getText(_columnIndexOfMapPath)
        }
        val _tmpLuaPath: String?
        if (_stmt.isNull(_columnIndexOfLuaPath)) {
          _tmpLuaPath = null
        } else {
          _tmpLuaPath = _stmt.getText(_columnIndexOfLuaPath)
        }
        val _tmpMapName: String?
        if (_stmt.isNull(_columnIndexOfMapName)) {
          _tmpMapName = null
        } else {
          _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        }
        val _tmpMapIcon: String?
        if (_stmt.isNull(_columnIndexOfMapIcon)) {
          _tmpMapIcon = null
        } else {
          _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        }
        val _tmpMapNo: String?
        if (_stmt.isNull(_columnIndexOfMapNo)) {
          _tmpMapNo = null
        } else {
          _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        // The arguments are positional and must stay in the order of ZjmsMap's constructor
        // parameters. Swapping two String columns here would compile but put values in the wrong
        // fields.
        _item =
            ZjmsMap(_tmpId,_tmpMapId,_tmpVersion,_tmpMapDir,_tmpMapPath,_tmpLuaPath,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpUpdateTime)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * ORDER BY id DESC with LIMIT 1 returns the row with the highest id for this map_id. For
   * example, if rows with ids 3 and 7 both have map_id "a", findMap("a") returns the row with id
   * 7. If no row matches, it returns null.
   */
  public override fun findMap(mapId: String): ZjmsMap? = performBlocking(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM map WHERE map_id=? order by id desc limit 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Index 1 is the only `?` in the query.
      _stmt.bindText(_argIndex, mapId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfMapDir: Int = getColumnIndexOrThrow(_stmt, "map_dir")
      val _columnIndexOfMapPath: Int = getColumnIndexOrThrow(_stmt, "map_path")
      val _columnIndexOfLuaPath: Int = getColumnIndexOrThrow(_stmt, "lua_path")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
      val _result: ZjmsMap?
      if (_stmt.step()) {
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpVersion: String?
        if (_stmt.isNull(_columnIndexOfVersion)) {
          _tmpVersion = null
        } else {
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        }
        val _tmpMapDir: String?
        if (_stmt.isNull(_columnIndexOfMapDir)) {
          _tmpMapDir = null
        } else {
          _tmpMapDir = _stmt.getText(_columnIndexOfMapDir)
        }
        val _tmpMapPath: String?
        if (_stmt.isNull(_columnIndexOfMapPath)) {
          _tmpMapPath = null
        } else {
          _tmpMapPath = _stmt.getText(_columnIndexOfMapPath)
        }
        val _tmpLuaPath: String?
        if (_stmt.isNull(_columnIndexOfLuaPath)) {
          _tmpLuaPath = null
        } else {
          _tmpLuaPath = _stmt.getText(_columnIndexOfLuaPath)
        }
        val _tmpMapName: String?
        if (_stmt.isNull(_columnIndexOfMapName)) {
          _tmpMapName = null
        } else {
          _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        }
        val _tmpMapIcon: String?
        if (_stmt.isNull(_columnIndexOfMapIcon)) {
          _tmpMapIcon = null
        } else {
          _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        }
        val _tmpMapNo: String?
        if (_stmt.isNull(_columnIndexOfMapNo)) {
          _tmpMapNo = null
        } else {
          _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        _result =
            ZjmsMap(_tmpId,_tmpMapId,_tmpVersion,_tmpMapDir,_tmpMapPath,_tmpLuaPath,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpUpdateTime)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Runs the same query as findMap, but as a Flow. It emits the current result, and emits again
   * each time the `map` table is invalidated. When no row matches, the emitted value is null.
   */
  public override fun findMapWithFlow(mapId: String): Flow<ZjmsMap?> = createFlow(__db, false,
      arrayOf("map")) { _connection ->
    val _sql: String = "SELECT * FROM map WHERE map_id=? order by id desc limit 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, mapId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfMapDir: Int = getColumnIndexOrThrow(_stmt, "map_dir")
      val _columnIndexOfMapPath: Int = getColumnIndexOrThrow(_stmt, "map_path")
      val _columnIndexOfLuaPath: Int = getColumnIndexOrThrow(_stmt, "lua_path")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
      val _result: ZjmsMap?
      if (_stmt.step()) {
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpVersion: String?
        if (_stmt.isNull(_columnIndexOfVersion)) {
          _tmpVersion = null
        } else {
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        }
        val _tmpMapDir: String?
        if (_stmt.isNull(_columnIndexOfMapDir)) {
          _tmpMapDir = null
        } else {
          _tmpMapDir = _stmt.getText(_columnIndexOfMapDir)
        }
        val _tmpMapPath: String?
        if (_stmt.isNull(_columnIndexOfMapPath)) {
          _tmpMapPath = null
        } else {
          _tmpMapPath = _stmt.getText(_columnIndexOfMapPath)
        }
        val _tmpLuaPath: String?
        if (_stmt.isNull(_columnIndexOfLuaPath)) {
          _tmpLuaPath = null
        } else {
          _tmpLuaPath = _stmt.getText(_columnIndexOfLuaPath)
        }
        val _tmpMapName: String?
        if (_stmt.isNull(_columnIndexOfMapName)) {
          _tmpMapName = null
        } else {
          _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        }
        val _tmpMapIcon: String?
        if (_stmt.isNull(_columnIndexOfMapIcon)) {
          _tmpMapIcon = null
        } else {
          _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        }
        val _tmpMapNo: String?
        if (_stmt.isNull(_columnIndexOfMapNo)) {
          _tmpMapNo = null
        } else {
          _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        _result =
            ZjmsMap(_tmpId,_tmpMapId,_tmpVersion,_tmpMapDir,_tmpMapPath,_tmpLuaPath,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpUpdateTime)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Builds rows exactly as getAll does, but orders them by id descending, so the highest id comes
   * first.
   */
  public override fun findAllMaps(): List<ZjmsMap> = performBlocking(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM map order by id desc"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfMapId: Int = getColumnIndexOrThrow(_stmt, "map_id")
      val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
      val _columnIndexOfMapDir: Int = getColumnIndexOrThrow(_stmt, "map_dir")
      val _columnIndexOfMapPath: Int = getColumnIndexOrThrow(_stmt, "map_path")
      val _columnIndexOfLuaPath: Int = getColumnIndexOrThrow(_stmt, "lua_path")
      val _columnIndexOfMapName: Int = getColumnIndexOrThrow(_stmt, "map_name")
      val _columnIndexOfMapIcon: Int = getColumnIndexOrThrow(_stmt, "map_icon")
      val _columnIndexOfMapNo: Int = getColumnIndexOrThrow(_stmt, "map_no")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
      val _result: MutableList<ZjmsMap> = mutableListOf()
      while (_stmt.step()) {
        val _item: ZjmsMap
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpMapId: String
        _tmpMapId = _stmt.getText(_columnIndexOfMapId)
        val _tmpVersion: String?
        if (_stmt.isNull(_columnIndexOfVersion)) {
          _tmpVersion = null
        } else {
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
        }
        val _tmpMapDir: String?
        if (_stmt.isNull(_columnIndexOfMapDir)) {
          _tmpMapDir = null
        } else {
          _tmpMapDir = _stmt.getText(_columnIndexOfMapDir)
        }
        val _tmpMapPath: String?
        if (_stmt.isNull(_columnIndexOfMapPath)) {
          _tmpMapPath = null
        } else {
          _tmpMapPath = _stmt.getText(_columnIndexOfMapPath)
        }
        val _tmpLuaPath: String?
        if (_stmt.isNull(_columnIndexOfLuaPath)) {
          _tmpLuaPath = null
        } else {
          _tmpLuaPath = _stmt.getText(_columnIndexOfLuaPath)
        }
        val _tmpMapName: String?
        if (_stmt.isNull(_columnIndexOfMapName)) {
          _tmpMapName = null
        } else {
          _tmpMapName = _stmt.getText(_columnIndexOfMapName)
        }
        val _tmpMapIcon: String?
        if (_stmt.isNull(_columnIndexOfMapIcon)) {
          _tmpMapIcon = null
        } else {
          _tmpMapIcon = _stmt.getText(_columnIndexOfMapIcon)
        }
        val _tmpMapNo: String?
        if (_stmt.isNull(_columnIndexOfMapNo)) {
          _tmpMapNo = null
        } else {
          _tmpMapNo = _stmt.getText(_columnIndexOfMapNo)
        }
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        _item =
            ZjmsMap(_tmpId,_tmpMapId,_tmpVersion,_tmpMapDir,_tmpMapPath,_tmpLuaPath,_tmpMapName,_tmpMapIcon,_tmpMapNo,_tmpUpdateTime)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Emits the number of rows in `map`, and emits a new value whenever that table changes.
   */
  public override fun findAllMapsCountWithFlow(): Flow<Int> = createFlow(__db, false,
      arrayOf("map")) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM map"
    _connection.prepare(_sql).use { _stmt ->
      val _result: Int
      // COUNT(*) always yields one row, so the else branch is only a fallback that gives 0.
      if (_stmt.step()) {
        val _tmp: Int
        // Column 0 is the count. It is read as a Long and narrowed to Int.
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * Removes every row with this map_id, not just the newest one. If no row matches, the call has
   * no effect.
   */
  public override fun deleteMap(mapId: String): Unit = performBlocking(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM map WHERE map_id=?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, mapId)
      // A single step() executes the DELETE; the statement returns no rows to read.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * This DAO uses no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
