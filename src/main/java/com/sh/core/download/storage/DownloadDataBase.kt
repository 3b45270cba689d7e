/*
 * Declares the Room database that holds the download and download_temp tables, and hands out one
 * shared instance through getInstance: the first call builds it, and later calls return the cached
 * object.
 */
package com.sh.core.download.storage

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.sh.core.download.storage.download.DownloadDao
import com.sh.core.download.storage.download.DownloadTempDao
import com.sh.core.download.storage.entities.Download
import com.sh.core.download.storage.entities.DownloadTemp

@Database(
    entities = [
        Download::class,
        DownloadTemp::class,
    ],
    version = 1,
    exportSchema = true
)
abstract class DownloadDataBase : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao
    abstract fun downloadTempDao(): DownloadTempDao

    companion object {
        private const val DATABASE_NAME = "sh_download.db"

        @Volatile
        private var INSTANCE: DownloadDataBase? = null

        /**
         * Reads the volatile field without locking first, then checks again inside the lock, so
         * two threads racing on the first call still build only one database.
         */
        fun getInstance(context: Context): DownloadDataBase {
            INSTANCE?.let { return it }

            return synchronized(this) {
                INSTANCE ?: buildDataBase(context).also { INSTANCE = it }
            }
        }

        private fun buildDataBase(context: Context): DownloadDataBase {
            // Using the application context keeps a passed-in Activity from being held by the
            // singleton, and allowMainThreadQueries lets the blocking DAO methods run on the UI
            // thread without Room throwing.
            return Room.databaseBuilder(
                context.applicationContext,
                DownloadDataBase::class.java,
                DATABASE_NAME
            ).allowMainThreadQueries().build()
        }
    }
}
