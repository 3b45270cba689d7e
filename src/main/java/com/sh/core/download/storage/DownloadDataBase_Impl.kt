/*
 * Implements DownloadDataBase for Room by creating, dropping and validating the download and
 * download_temp tables, tracking both for change notifications, and supplying one DAO
 * implementation of each kind bound to this database. When the file is opened, Room uses the
 * delegate from createOpenDelegate. On a new file createAllTables builds the schema, and
 * onValidateSchema compares the live tables with the expected columns. onOpen then starts
 * invalidation tracking, which lets Flow queries re-emit after writes. Both tables have the same
 * columns, except updateTime, which only download has. No auto migrations are declared.
 */
package com.sh.core.download.storage

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.sh.core.download.storage.download.DownloadDao
import com.sh.core.download.storage.download.DownloadDao_Impl
import com.sh.core.download.storage.download.DownloadTempDao
import com.sh.core.download.storage.download.DownloadTempDao_Impl
import kotlin.reflect.KClass

@Suppress(names = arrayOf("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
        "REMOVAL"))
public class DownloadDataBase_Impl : DownloadDataBase() {
  /**
   * Kotlin's lazy is synchronized by default, so the DAO is built on the first downloadDao() call
   * and that same instance is returned on every later call from any thread.
   */
  private val _downloadDao: Lazy<DownloadDao> = lazy {
    DownloadDao_Impl(this)
  }

  private val _downloadTempDao: Lazy<DownloadTempDao> = lazy {
    DownloadTempDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 1 here must equal the version in the @Database annotation, and the first string
    // is the same value that createAllTables writes into room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "74760ab55598eb99caec752b36973a4b", "54c07e0990b48039bf586eb0c141b880") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT keeps ids from being reused after deletes. url, target_path, file_name,
        // primaryKey and type must be non-null, while size, version and updateTime may hold NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `target_path` TEXT NOT NULL, `file_name` TEXT NOT NULL, `primaryKey` TEXT NOT NULL, `type` INTEGER NOT NULL, `size` INTEGER, `version` TEXT, `updateTime` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `download_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `target_path` TEXT NOT NULL, `file_name` TEXT NOT NULL, `primaryKey` TEXT NOT NULL, `type` INTEGER NOT NULL, `size` INTEGER, `version` TEXT)")
        // Room keeps a single row with id 42 holding the schema identity, and INSERT OR REPLACE
        // overwrites that row instead of adding a second one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '74760ab55598eb99caec752b36973a4b')")
      }

      // Drops only the two entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `download`")
        connection.execSQL("DROP TABLE IF EXISTS `download_temp`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any full-text-search sync triggers before a migration runs.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table, builds the expected TableInfo, reads the actual one from the connection
      // and compares them. It returns a failure holding the Expected and Found descriptions at the
      // first mismatch, so download_temp is checked only when download matches.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsDownload: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type affinity, notNull, primary key position (1 only for id, 0
        // for every other column), and no default value. id has notNull false because INTEGER
        // PRIMARY KEY carries no NOT NULL clause.
        _columnsDownload.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownload.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownload.put("target_path", TableInfo.Column("target_path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownload.put("file_name", TableInfo.Column("file_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownload.put("primaryKey", TableInfo.Column("primaryKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownload.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownload.put("size", TableInfo.Column("size", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownload.put("version", TableInfo.Column("version", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownload.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The sets are empty because no foreign keys or indices are expected, so an index added to
        // the file by other means would make validation fail.
        val _foreignKeysDownload: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownload: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownload: TableInfo = TableInfo("download", _columnsDownload, _foreignKeysDownload,
            _indicesDownload)
        val _existingDownload: TableInfo = read(connection, "download")
        // TableInfo equality covers the table name, columns, foreign keys and indices, so any
        // added, dropped or retyped column makes this branch return.
        if (!_infoDownload.equals(_existingDownload)) {
          return ValidationResult(false, """
              |download(com.sh.core.download.storage.entities.Download).
              | Expected:
              |""".trimMargin() + _infoDownload + """
              |
              | Found:
              |""".trimMargin() + _existingDownload)
        }
        // Same column set as download, minus updateTime.
        val _columnsDownloadTemp: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDownloadTemp.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadTemp.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadTemp.put("target_path", TableInfo.Column("target_path", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadTemp.put("file_name", TableInfo.Column("file_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadTemp.put("primaryKey", TableInfo.Column("primaryKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadTemp.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadTemp.put("size", TableInfo.Column("size", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadTemp.put("version", TableInfo.Column("version", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDownloadTemp: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloadTemp: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloadTemp: TableInfo = TableInfo("download_temp", _columnsDownloadTemp,
            _foreignKeysDownloadTemp, _indicesDownloadTemp)
        val _existingDownloadTemp: TableInfo = read(connection, "download_temp")
        if (!_infoDownloadTemp.equals(_existingDownloadTemp)) {
          return ValidationResult(false, """
              |download_temp(com.sh.core.download.storage.entities.DownloadTemp).
              | Expected:
              |""".trimMargin() + _infoDownloadTemp + """
              |
              | Found:
              |""".trimMargin() + _existingDownloadTemp)
        }
        // Reached only when both tables matched their expected definitions.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // There are no FTS shadow tables or views, so only the two named tables are watched for
    // changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "download", "download_temp")
  }

  public override fun clearAllTables() {
    // The false says no foreign keys are declared, and the call deletes every row from both tables
    // while keeping the schema.
    super.performClear(false, "download", "download_temp")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each DAO implementation reports the converter classes it needs, keyed by its DAO interface.
    _typeConvertersMap.put(DownloadDao::class, DownloadDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DownloadTempDao::class, DownloadTempDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty because there are no auto migrations to configure at version 1.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun downloadDao(): DownloadDao = _downloadDao.value

  public override fun downloadTempDao(): DownloadTempDao = _downloadTempDao.value
}
