/*
 * Persists offline map records and their download queue entries through the app database, and
 * coordinates with the shared download engine when a map is cancelled or removed. Map rows record
 * what is installed and at which version, and downloading rows track queue status. Status checks
 * read the queue before the installed map. Removal runs in a fixed order: stop the engine task,
 * read the stored paths, delete the files, then delete the records that held those paths. Counts
 * are exposed as flows, and the other reads and writes are synchronous DAO calls.
 */
package com.sh.bridge.storage.provider

import com.sh.bridge.consts.DownloadType
import com.sh.bridge.consts.MapDownloadStatus
import com.sh.bridge.manager.MapDownloadQueueStatus
import com.sh.bridge.storage.AppDataBase
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.entity.ZjmsMapDownloading
import com.sh.bridge.util.FileUtils
import com.sh.core.download.DownloadStorageProvide
import com.sh.core.download.MultiDownloadManager
import com.sh.core.download.storage.entities.Download
import com.sh.core.download.storage.entities.DownloadTemp
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.StringUtils

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

object ZjmsMapStorageProvider {
    fun getZjmsMap(mapId: String): ZjmsMap? {
        return AppDataBase.getInstance(GlobalApp.application).mapDao().findMap(mapId)
    }

    fun getZjmsMapWithFlow(mapId: String): Flow<ZjmsMap?> {
        return AppDataBase.getInstance(GlobalApp.application).mapDao().findMapWithFlow(mapId)
    }

    fun getAllZjmsMaps(): List<ZjmsMap> {
        return AppDataBase.getInstance(GlobalApp.application).mapDao().findAllMaps()
    }

    fun getAllZjmsMapsCount(): Flow<Int> {
        return AppDataBase.getInstance(GlobalApp.application).mapDao().findAllMapsCountWithFlow()
    }

    fun deleteZjmsMap(mapId: String) {
        AppDataBase.getInstance(GlobalApp.application).mapDao().deleteMap(mapId)
    }

    fun insertZjmsMap(zjmsMap: ZjmsMap) {
        AppDataBase.getInstance(GlobalApp.application).mapDao().insert(zjmsMap)
    }

    fun updateZjmsMap(zjmsMap: ZjmsMap) {
        AppDataBase.getInstance(GlobalApp.application).mapDao().update(zjmsMap)
    }

    fun cancelDownloadZjmsMap(mapId: String) {
        // The engine task is cancelled first so it stops writing to the file. Its record must be
        // read before it is deleted, because the file path comes only from that record. Both the
        // engine's task record and this app's downloading row are then removed.
        MultiDownloadManager.getInstance().cancelTask(DownloadType.MAP.type, mapId)
        val downloadTask: DownloadTemp? =
            DownloadStorageProvide.getDownloadTask(GlobalApp.application, DownloadType.MAP.type, mapId)
        FileUtils.deleteFile(downloadTask?.targetPath + File.separator + downloadTask?.fileName)
        DownloadStorageProvide.deleteDownloadTask(GlobalApp.application, DownloadType.MAP.type, mapId)
        deleteDownloadTask(mapId)
    }

    //  删除本地数据库，包括下载历史、航图 、以及下载的地图文件
    fun uninstallWarMap(mapId: String) {
        // Removal runs before the history is read, so any in-flight download is stopped and its
        // partial file is gone before the extracted directory is deleted.
        cancelDownloadZjmsMap(mapId)
        deleteZjmsMap(mapId)
        val downloadHistory: Download? =
            DownloadStorageProvide.getDownloadHistory(GlobalApp.application, DownloadType.MAP.type, mapId)
        // The directory name is the history file name up to its first dot, so "abc.zip" gives
        // "abc" and "a.b.zip" gives "a".
        FileUtils.deleteDir(
            (downloadHistory?.targetPath + File.separator + downloadHistory?.fileName?.split(
                "."
            )
                ?.get(0))
        )
        // The history row is deleted last because it is the only source of the directory path
        // above.
        DownloadStorageProvide.deleteDownloadHistory(GlobalApp.application, DownloadType.MAP.type, mapId)
    }

    fun isUpdate(mapId: String, versionNum: String): Boolean {
        val zjmsMap = getZjmsMap(mapId)
        if (zjmsMap != null) {
            // True only when the comparison yields 1. A missing map gives false, and a null stored
            // version is compared as an empty string.
            if (StringUtils.compareVersionNumbers(versionNum, zjmsMap.version ?: "") == 1) {
                return true
            }
        }
        return false
    }

    fun clearMap() {
        // Each map goes through the full uninstall, so every map's queue entries, engine records
        // and files are removed along with its row.
        AppDataBase.getInstance(GlobalApp.application).mapDao().getAll().forEach {
            uninstallWarMap(it.mapId)
        }
    }

    fun needInstallOrUpdate(mapId: String, versionNum: String): MapDownloadStatus {
        val downloadTask = queryDownloadTask(mapId)
        // An active queue entry takes priority over the installed map's version. A WAIT entry does
        // not count as active here, so it falls through to the version check.
        if (downloadTask != null) {
            // statuses 1 and 2 count as a download in progress
            if (arrayOf(
                    MapDownloadQueueStatus.DOWNLOADING,
                    MapDownloadQueueStatus.DECOMPRESS
                )
                    .contains(downloadTask.status)
            ) {
                return MapDownloadStatus.DOWNLOADING
            }
        }
        val zjmsMap = getZjmsMap(mapId)
        // Plain string inequality is used, not a version comparison, so stored "1.0" against
        // "1.0.0" gives UN_UPDATE, and so does an older requested version.
        return if (zjmsMap == null) MapDownloadStatus.UN_INSTALL else if (zjmsMap.version != versionNum) MapDownloadStatus.UN_UPDATE else MapDownloadStatus.INSTALLED
    }


    fun addDownloadTask(map: ZjmsMapDownloading) {
        AppDataBase.getInstance(GlobalApp.get()).mapDownloadingDao().insert(map)
    }

    fun queryDownloadTask(mapId: String): ZjmsMapDownloading? {
        return AppDataBase.getInstance(GlobalApp.get()).mapDownloadingDao()
            .query(mapId)
    }

    fun queryDownloadsWithoutUpdate(): List<ZjmsMapDownloading> {
        return AppDataBase.getInstance(GlobalApp.get())
            .mapDownloadingDao().queryWithoutUpdateWithFlow()
    }

    fun queryDownloadCountWithoutUpdate(): Flow<Int> {
        return AppDataBase.getInstance(GlobalApp.get()).mapDownloadingDao()
                .queryCountWithoutUpdate()
    }

    fun updateDownloadTask(map: ZjmsMapDownloading) {
        AppDataBase.getInstance(GlobalApp.get())
            .mapDownloadingDao().update(map)
    }

    fun updateDownloadTaskStatus(mapId: String, status: Int) {
        AppDataBase.getInstance(GlobalApp.get()).mapDownloadingDao()
                .updateStatus(mapId, status)
    }

    fun deleteDownloadTask(mapId: String) {
        AppDataBase.getInstance(GlobalApp.get())
            .mapDownloadingDao().delete(mapId)
    }

    /**
     * 将beforeStatus中列出的下载项更新为afterStatus状态
     */
    fun updateStatus(beforeStatus: Array<Int>, afterStatus: Int) {
        AppDataBase.getInstance(GlobalApp.get())
            .mapDownloadingDao().updateStatusByStatus(beforeStatus, afterStatus)
    }

    fun queryAllDownloadTaskCount(): Flow<Int> {
        return AppDataBase.getInstance(GlobalApp.get())
            .mapDownloadingDao().queryAllCount().distinctUntilChanged()
    }

    fun queryAllDownloadTask(): List<ZjmsMapDownloading> {
        return AppDataBase.getInstance(GlobalApp.get())
            .mapDownloadingDao().queryAll()
    }

    fun queryDownloadingCount(): Flow<Int> {
        return AppDataBase.getInstance(GlobalApp.get())
            .mapDownloadingDao()
            .queryAllByStatus(intArrayOf(MapDownloadQueueStatus.DOWNLOADING, MapDownloadQueueStatus.DECOMPRESS, MapDownloadQueueStatus.WAIT))
            .distinctUntilChanged()
    }
}
