/*
 * Routes every read and write of download records to the DownloadDataBase instance obtained from
 * the application context, so an Activity passed in is not handed to the database. Two tables sit
 * behind it: history rows of type Download and task rows of type DownloadTemp, each addressed by a
 * resource type plus a primary key. Plain functions return values directly, while those returning
 * Flow hand back the DAO's stream for callers to collect.
 */
package com.sh.core.download

import android.content.Context
import com.sh.core.download.storage.DownloadDataBase
import com.sh.core.download.storage.entities.Download
import com.sh.core.download.storage.entities.DownloadTemp
import kotlinx.coroutines.flow.Flow

object DownloadStorageProvide {


    /**
     * Reads one history row for a type and primary key once; use the Flow variant below to keep
     * observing it.
     */
    fun getDownloadHistory(context: Context, type: Int, primaryKey: String): Download? {
        return DownloadDataBase.getInstance(context.applicationContext).downloadDao()
            .findByTypeWithPrimaryKey(type, primaryKey)
    }

    fun getDownloadHistoryWithFlow(
        context: Context,
        type: Int,
        primaryKey: String
    ): Flow<Download?> {
        return DownloadDataBase.getInstance(context.applicationContext).downloadDao()
            .findByTypeWithPrimaryKeyWithFlow(type, primaryKey)
    }

    /**
     * Returns every history row of one type as a list rather than a nullable value.
     */
    fun getDownloadHistories(context: Context, type: Int): List<Download> {
        return DownloadDataBase.getInstance(context.applicationContext).downloadDao()
            .findByType(type)
    }

    fun getDownloadHistoriesWithFlow(context: Context, type: Int): Flow<List<Download>> {
        return DownloadDataBase.getInstance(context.applicationContext).downloadDao()
            .findByTypeWithFlow(type)
    }


    fun insertDownloadHistory(context: Context, download: Download) {
        DownloadDataBase.getInstance(context.applicationContext).downloadDao().insert(download)
    }

    fun updateDownloadHistory(context: Context, download: Download) {
        DownloadDataBase.getInstance(context.applicationContext).downloadDao().update(download)
    }

    /**
     * Removes the history row only; a matching task row stays until deleteDownloadTask. url is
     * the row's primary key (the name hot-fix callers use, whose key is their url).
     */
    fun deleteDownloadHistory(context: Context, type: Int, url: String) {
        DownloadDataBase.getInstance(context.applicationContext).downloadDao()
            .deleteByPrimaryKey(type, url)
    }


    /**
     * Task rows live in a separate table from history rows, so a download can have a task row, a
     * history row, both or neither.
     */
    fun getDownloadTask(context: Context, type: Int, primaryKey: String): DownloadTemp? {
        return DownloadDataBase.getInstance(context.applicationContext).downloadTempDao()
            .findTask(type, primaryKey)
    }

    fun getDownloadTaskWithFlow(
        context: Context,
        type: Int,
        primaryKey: String
    ): Flow<DownloadTemp?> {
        return DownloadDataBase.getInstance(context.applicationContext).downloadTempDao()
            .findTaskWithFlow(type, primaryKey)
    }

    /**
     * Returns a Flow even though its name lacks the WithFlow suffix; it and the next function
     * differ only in the DAO query they run.
     */
    fun getDownloadTasks(context: Context, type: Int): Flow<List<DownloadTemp>> {
        return DownloadDataBase.getInstance(context.applicationContext).downloadTempDao()
            .findTasks(type)
    }

    fun getDownloadTasksWithoutUpdate(context: Context, type: Int): Flow<List<DownloadTemp>> {
        return DownloadDataBase.getInstance(context.applicationContext).downloadTempDao()
            .findTasksWithoutUpdate(type)
    }

    /**
     * Writes a task row for the download; removal goes through deleteDownloadTask with the same
     * type and key.
     */
    fun insertDownloadTask(context: Context, download: DownloadTemp) {
        DownloadDataBase.getInstance(context.applicationContext).downloadTempDao().insert(download)
    }

    /**
     * Removes the task row only; the history row stays until deleteDownloadHistory. url is the
     * row's primary key, as above.
     */
    fun deleteDownloadTask(context: Context, type: Int, url: String) {
        DownloadDataBase.getInstance(context.applicationContext).downloadTempDao()
            .deleteTask(type, url)
    }

}
