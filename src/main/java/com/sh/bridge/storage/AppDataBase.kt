/*
 * Declares the app's Room database over four entity tables at schema version 7 and hands out one
 * shared instance built on the application context. Callers reach the DAOs through getInstance,
 * and the builder registers a chain of hand-written migrations so that a database file at any
 * version from 1 to 6 is upgraded step by step to 7. Each migration only creates a table or adds
 * columns with defaults, so existing rows keep their data.
 */
package com.sh.bridge.storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.sh.bridge.storage.dao.ArticleDao
import com.sh.bridge.storage.dao.SearchKeywordHistoryDao
import com.sh.bridge.storage.dao.ZjmsMapDao
import com.sh.bridge.storage.dao.ZjmsMapDownloadingDao
import com.sh.bridge.storage.entity.Article
import com.sh.bridge.storage.entity.SearchKeywordHistory
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.entity.ZjmsMapDownloading

/**
 * The version here must equal the end version of the last registered migration; raising it without
 * adding a matching Migration in buildDataBase makes Room fail to open an existing file.
 */
@Database(
    entities = [ZjmsMap::class, Article::class, SearchKeywordHistory::class, ZjmsMapDownloading::class],
    version = 7,
    exportSchema = true,

)
abstract class AppDataBase : RoomDatabase() {
    abstract fun mapDao(): ZjmsMapDao

    abstract fun articleDao(): ArticleDao

    abstract fun searchKeywordHistoryDao(): SearchKeywordHistoryDao

    abstract fun mapDownloadingDao(): ZjmsMapDownloadingDao

    companion object {

        @Volatile
        private var INSTANCE: AppDataBase? = null

        /**
         * Double-checked locking: the fast path returns without taking the lock, and the second
         * check inside synchronized stops two racing threads from each building a database.
         */
        fun getInstance(context: Context): AppDataBase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDataBase(context).also { INSTANCE = it }
            }
        }

        /**
         * The application context keeps the singleton from holding on to an Activity;
         * allowMainThreadQueries disables Room's check that would otherwise throw when a DAO is
         * called on the main thread.
         */
        private fun buildDataBase(context: Context): AppDataBase {
            return Room.databaseBuilder(
                context.applicationContext,
                AppDataBase::class.java,
                "sh_war.db"
            ).allowMainThreadQueries()
                .addMigrations(Migration1To2)
                .addMigrations(Migration2To3)
                .addMigrations(Migration3To4)
                .addMigrations(Migration4To5)
                .addMigrations(Migration5To6)
                .addMigrations(Migration6To7)
                .build()
        }

        private val Migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_keyword_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`uid` TEXT NOT NULL, `keyword` TEXT NOT NULL, `createTime` INTEGER NOT NULL,`type` INTEGER NOT NULL)")
            }
        }

        /**
         * Created here without file_name, map_name, map_icon and map_no; those columns arrive in
         * the 5-to-6 and 6-to-7 migrations.
         */
        private val Migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `war_map_downloading` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,`map_id` TEXT NOT NULL,`version` TEXT NOT NULL,`file_size` INTEGER NOT NULL,`download_url` TEXT NOT NULL,`download_target_path` TEXT NOT NULL,`status` INTEGER NOT NULL,`updated` INTEGER NOT NULL,`create_time` INTEGER NOT NULL)")
            }
        }

        private val Migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `map` ADD COLUMN `update_time` INTEGER DEFAULT 0")
            }
        }

        private val Migration4To5: Migration = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `map` ADD COLUMN `map_dir` TEXT DEFAULT ''")
            }
        }

        private val Migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite only accepts ADD COLUMN with NOT NULL when a non-null DEFAULT is given,
                // so existing rows are filled with an empty string.
                db.execSQL("ALTER TABLE `war_map_downloading` ADD COLUMN `file_name` TEXT NOT NULL DEFAULT ''")
            }
        }

        private val Migration6To7: Migration = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The war_map_downloading columns are NOT NULL while the two map columns stay
                // nullable, matching the nullability the schema check in AppDataBase_Impl expects
                // for each table.
                db.execSQL("ALTER TABLE `war_map_downloading` ADD COLUMN `map_name` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `war_map_downloading` ADD COLUMN `map_icon` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `war_map_downloading` ADD COLUMN `map_no` TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE `map` ADD COLUMN `map_icon` TEXT DEFAULT ''")
                db.execSQL("ALTER TABLE `map` ADD COLUMN `map_no` TEXT DEFAULT ''")
            }
        }
    }

}
