/*
 * Implements AppDataBase for Room: it creates the version-7 tables in a new file, checks after
 * migrations that each table matches its entity, wires the invalidation tracker to the four tables
 * and creates one DAO implementation per DAO type on first use. When the database opens, Room
 * works through the delegate from createOpenDelegate: createAllTables for a new file, or
 * onPreMigrate, the migrations from AppDataBase and then onValidateSchema for an upgrade, with
 * onOpen on every open. The four table names appear in createAllTables, dropAllTables, the
 * validation blocks, the tracker and clearAllTables, and must be kept the same in all of them.
 */
package com.sh.bridge.storage

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.sh.bridge.storage.dao.ArticleDao
import com.sh.bridge.storage.dao.ArticleDao_Impl
import com.sh.bridge.storage.dao.SearchKeywordHistoryDao
import com.sh.bridge.storage.dao.SearchKeywordHistoryDao_Impl
import com.sh.bridge.storage.dao.ZjmsMapDao
import com.sh.bridge.storage.dao.ZjmsMapDao_Impl
import com.sh.bridge.storage.dao.ZjmsMapDownloadingDao
import com.sh.bridge.storage.dao.ZjmsMapDownloadingDao_Impl
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
class AppDataBase_Impl : AppDataBase() {
  /**
   * Kotlin lazy is synchronized by default, so the first call to a DAO getter builds the
   * implementation once and every later call, from any thread, gets that same object; the other
   * three DAO fields work the same way.
   */
  private val _zjmsMapDao: Lazy<ZjmsMapDao> = lazy {
    ZjmsMapDao_Impl(this)
  }

  private val _articleDao: Lazy<ArticleDao> = lazy {
    ArticleDao_Impl(this)
  }

  private val _searchKeywordHistoryDao: Lazy<SearchKeywordHistoryDao> = lazy {
    SearchKeywordHistoryDao_Impl(this)
  }

  private val _zjmsMapDownloadingDao: Lazy<ZjmsMapDownloadingDao> = lazy {
    ZjmsMapDownloadingDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version must equal the one in @Database; the first hash string is the same value that
    // createAllTables writes into room_master_table, and Room compares the stored value with it
    // when opening.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7,
        "51c1289dd1b092441d5b2bc77cbb0388", "b4306738581b31df634373b88c2e6665") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // These statements define a new install, so they must produce exactly the tables that
        // migrations 1 to 7 produce and that onValidateSchema expects; otherwise new and upgraded
        // installs would differ.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `map` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `map_id` TEXT NOT NULL, `version` TEXT, `map_dir` TEXT, `map_path` TEXT, `lua_path` TEXT, `map_name` TEXT, `map_icon` TEXT, `map_no` TEXT, `update_time` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `article` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `communityId` TEXT, `communityName` TEXT, `communityCover` TEXT, `title` TEXT, `content` TEXT, `htmlContent` TEXT, `cover` TEXT, `images` TEXT, `type` TEXT, `userId` TEXT, `createTime` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `search_keyword_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT NOT NULL, `keyword` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `war_map_downloading` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `map_id` TEXT NOT NULL, `map_name` TEXT NOT NULL, `map_icon` TEXT NOT NULL, `map_no` TEXT NOT NULL, `version` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `download_url` TEXT NOT NULL, `download_target_path` TEXT NOT NULL, `file_name` TEXT NOT NULL, `status` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `create_time` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row id 42 is the single row holding the identity hash; INSERT OR REPLACE overwrites it
        // instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '51c1289dd1b092441d5b2bc77cbb0388')")
      }

      // Drops only the four entity tables; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `map`")
        connection.execSQL("DROP TABLE IF EXISTS `article`")
        connection.execSQL("DROP TABLE IF EXISTS `search_keyword_history`")
        connection.execSQL("DROP TABLE IF EXISTS `war_map_downloading`")
      }

      // Nothing is seeded into a new database.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Hooks the invalidation tracker to the open connection so observers of the four tables
        // are notified when they change.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes Room's FTS content-sync triggers before the migrations run, so that the
        // migration SQL does not collide with them.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Each block builds the expected TableInfo for one table, reads the live table with
      // TableInfo.read and compares the two. The first mismatch returns false with an
      // Expected/Found description, and Room then refuses to open the database, so later tables
      // are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsMap: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, type affinity, notNull, primary key position (0 means not in
        // the key), default value and origin. id is nullable with position 1 because its CREATE
        // clause is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL.
        _columnsMap.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // map_id is the only non-null column of map; the columns added by the 3-to-7 migrations
        // are expected nullable, as those ALTER statements declare them.
        _columnsMap.put("map_id", TableInfo.Column("map_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMap.put("version", TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMap.put("map_dir", TableInfo.Column("map_dir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMap.put("map_path", TableInfo.Column("map_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMap.put("lua_path", TableInfo.Column("lua_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMap.put("map_name", TableInfo.Column("map_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMap.put("map_icon", TableInfo.Column("map_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMap.put("map_no", TableInfo.Column("map_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMap.put("update_time", TableInfo.Column("update_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMap: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMap: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMap: TableInfo = TableInfo("map", _columnsMap, _foreignKeysMap, _indicesMap)
        val _existingMap: TableInfo = TableInfo.read(connection, "map")
        if (!_infoMap.equals(_existingMap)) {
          return ValidationResult(false, """
              |map(com.sh.bridge.storage.entity.ZjmsMap).
              | Expected:
              |""".trimMargin() + _infoMap + """
              |
              | Found:
              |""".trimMargin() + _existingMap)
        }
        // Every article column except the key is an ordinary nullable column with no default, so
        // the live table must have no NOT NULL constraints at all.
        val _columnsArticle: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsArticle.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("communityId", TableInfo.Column("communityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("communityName", TableInfo.Column("communityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("communityCover", TableInfo.Column("communityCover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("content", TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("htmlContent", TableInfo.Column("htmlContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("images", TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsArticle.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysArticle: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesArticle: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoArticle: TableInfo = TableInfo("article", _columnsArticle, _foreignKeysArticle, _indicesArticle)
        val _existingArticle: TableInfo = TableInfo.read(connection, "article")
        if (!_infoArticle.equals(_existingArticle)) {
          return ValidationResult(false, """
              |article(com.sh.bridge.storage.entity.Article).
              | Expected:
              |""".trimMargin() + _infoArticle + """
              |
              | Found:
              |""".trimMargin() + _existingArticle)
        }
        // All four data columns are non-null, the same as the CREATE statement in the 1-to-2
        // migration.
        val _columnsSearchKeywordHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSearchKeywordHistory.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchKeywordHistory.put("uid", TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchKeywordHistory.put("keyword", TableInfo.Column("keyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchKeywordHistory.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSearchKeywordHistory.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearchKeywordHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSearchKeywordHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSearchKeywordHistory: TableInfo = TableInfo("search_keyword_history", _columnsSearchKeywordHistory, _foreignKeysSearchKeywordHistory, _indicesSearchKeywordHistory)
        val _existingSearchKeywordHistory: TableInfo = TableInfo.read(connection, "search_keyword_history")
        if (!_infoSearchKeywordHistory.equals(_existingSearchKeywordHistory)) {
          return ValidationResult(false, """
              |search_keyword_history(com.sh.bridge.storage.entity.SearchKeywordHistory).
              | Expected:
              |""".trimMargin() + _infoSearchKeywordHistory + """
              |
              | Found:
              |""".trimMargin() + _existingSearchKeywordHistory)
        }
        // Thirteen columns, all non-null apart from id; a table that lacks any of file_name,
        // map_name, map_icon or map_no, or that has one of them nullable, fails this check.
        val _columnsWarMapDownloading: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWarMapDownloading.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("map_id", TableInfo.Column("map_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("map_name", TableInfo.Column("map_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("map_icon", TableInfo.Column("map_icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("map_no", TableInfo.Column("map_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("version", TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("file_size", TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("download_url", TableInfo.Column("download_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("download_target_path", TableInfo.Column("download_target_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("file_name", TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("updated", TableInfo.Column("updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWarMapDownloading.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWarMapDownloading: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWarMapDownloading: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWarMapDownloading: TableInfo = TableInfo("war_map_downloading", _columnsWarMapDownloading, _foreignKeysWarMapDownloading, _indicesWarMapDownloading)
        val _existingWarMapDownloading: TableInfo = TableInfo.read(connection, "war_map_downloading")
        if (!_infoWarMapDownloading.equals(_existingWarMapDownloading)) {
          return ValidationResult(false, """
              |war_map_downloading(com.sh.bridge.storage.entity.ZjmsMapDownloading).
              | Expected:
              |""".trimMargin() + _infoWarMapDownloading + """
              |
              | Found:
              |""".trimMargin() + _existingWarMapDownloading)
        }
        // Reached only when all four tables match.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No FTS shadow tables or views exist, so both maps stay empty and only the four entity tables
   * can be observed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "map", "article", "search_keyword_history", "war_map_downloading")
  }

  public override fun clearAllTables() {
    // Deletes every row from the four tables; false tells performClear that there are no foreign
    // keys to deal with, which matches the empty foreign key sets in onValidateSchema.
    super.performClear(false, "map", "article", "search_keyword_history", "war_map_downloading")
  }

  protected override
      /**
       * Pairs each DAO type with the type converter classes its implementation reports, so Room
       * can check that those converters were supplied when the database was built.
       */
      fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = buildMap {
    put(ZjmsMapDao::class, ZjmsMapDao_Impl.getRequiredConverters())
    put(ArticleDao::class, ArticleDao_Impl.getRequiredConverters())
    put(SearchKeywordHistoryDao::class, SearchKeywordHistoryDao_Impl.getRequiredConverters())
    put(ZjmsMapDownloadingDao::class, ZjmsMapDownloadingDao_Impl.getRequiredConverters())
  }

  /**
   * No auto-migrations are declared, so every upgrade path comes from the Migration objects
   * registered in AppDataBase.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = buildSet {
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built DAO, so every call on this database instance gets the same object.
   */
  public override fun mapDao(): ZjmsMapDao = _zjmsMapDao.value

  public override fun articleDao(): ArticleDao = _articleDao.value

  public override fun searchKeywordHistoryDao(): SearchKeywordHistoryDao = _searchKeywordHistoryDao.value

  public override fun mapDownloadingDao(): ZjmsMapDownloadingDao = _zjmsMapDownloadingDao.value
}
