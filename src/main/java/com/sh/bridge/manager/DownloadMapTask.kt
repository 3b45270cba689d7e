/*
 * Tracks one map from download to a stored installed record. download() builds a DownloadInfo from
 * the stored download-task row or from downloadMapInfo and hands it to MultiDownloadManager.
 * observerTask() then turns each DownloadState into a DownloadStatusInfo on stateFlow and a queue
 * code on mapDownloadQueueStatus. A finished file is either unpacked by decompress() or applied as
 * a patch by mergePatch(), and both paths end in success(), which inserts or updates the stored
 * ZjmsMap row. initTask() rebuilds the visible status from storage on creation, when mapInfo is
 * set, and after errors, cancel or uninstall; all flow writes are launched on
 * downloadMapCoroutineScope behind the shared mutex, so they land after the calling method
 * returns.
 */
package com.sh.bridge.manager

import android.util.Log
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.reportFlag
import com.sh.bridge.net.RequestScopeHelper
import com.sh.bridge.storage.entity.ZjmsMap
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.DecompressCallback
import com.sh.bridge.util.FileCompressUtil
import com.sh.bridge.util.FilePatchUtil
import com.sh.bridge.util.FileUtils
import com.sh.bridge.util.joinUrl
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.ToastData
import com.sh.core.download.DownloadInfo
import com.sh.core.download.DownloadState
import com.sh.core.download.DownloadStatus
import com.sh.core.download.DownloadTask
import com.sh.core.download.MultiDownloadManager
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.StringUtils
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DownloadMapTask(
    var downloadMapInfo: DownloadMapInfo,
) {
    /**
     * Holds the status shown to observers. Most updates copy stateFlow.value and change only
     * status and progress, so fields that are not named keep their earlier values.
     */
    private val stateFlow = MutableStateFlow(DownloadStatusInfo())

    /**
     * Read-only view returned by status(), so callers can collect but not emit.
     */
    private val _stateFlow = stateFlow.asStateFlow()

    /**
     * Queue code as one of the MapDownloadQueueStatus Int constants, starting at NONE and changed
     * only through updateDownloadQueueStatus.
     */
    private val mapDownloadQueueStatus = MutableStateFlow(MapDownloadQueueStatus.NONE)

    /**
     * Read-only view returned by getMapDownloadQueueStatus.
     */
    private val _mapDownloadQueueStatus = mapDownloadQueueStatus.asStateFlow()

    /**
     * Collector of downloadingTask's states. observerTask cancels the previous one first, so a
     * repeated download() does not leave two collectors writing the same status.
     */
    private var downloadingJob: Job? = null

    /**
     * Task returned by the latest download(). While it is null, observerTask's coroutine collects
     * nothing and ends.
     */
    private var downloadingTask: DownloadTask? = null

    /**
     * Stops decompress from starting a second unpack while one is running. Both the success and
     * error callbacks clear it.
     */
    private var decompressing = false

    /**
     * The setter stores a copy rather than the caller's instance, then re-reads the status from
     * storage for the new map info.
     */
    var mapInfo: DownloadMapInfo
        get() = downloadMapInfo
        set(value) {
            downloadMapInfo = value.copy()
            initTask()
        }
    /**
     * Java-visible setter under its own JVM name. It goes through the property setter, so it also
     * copies the value and calls initTask.
     */
    @JvmName("mapInfoTo") fun setMapInfo(info: DownloadMapInfo) { mapInfo = info }

    /**
     * Snapshot of the last emitted status, written right after each emission in sendStatus, and
     * the source of lastStatus for the next one. It starts as the initial stateFlow value.
     */
    var currentStatus = stateFlow.value
        private set

    /**
     * initTask holds this lock while it reads storage. Any sendStatus or updateDownloadQueueStatus
     * it triggers is launched and waits for the lock, which is why no deadlock occurs.
     */
    private val mutex = Mutex()

    init {
        initTask()
    }

    /**
     * Derives the status from the stored download-task row, or from the installed ZjmsMap row when
     * no task row exists. PAUSE gets a progress from the file on disk, and WAIT is shown as WAIT.
     * DECOMPRESS is shown as DOWNLOADING at 100. Any other stored task status sends nothing.
     */
    private fun initTask() {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                val task = ZjmsMapStorageProvider.queryDownloadTask(mapId = downloadMapInfo.mapId)
                if (task != null) {
                    if (task.status == MapDownloadQueueStatus.PAUSE) {
                        // The .tmp file is checked first, then the finished file. Progress is
                        // length over fileSize as a percentage, for example 25 MB of 100 MB gives
                        // 25f. Because this is float division, a fileSize of 0 gives Infinity, or
                        // NaN for an empty file.
                        val file = File(task.downloadTargetPath + ".tmp")
                        val progress = if (file.exists()) {
                            file.length() * 100f / task.fileSize
                        } else {
                            val finishedFile = File(task.downloadTargetPath)
                            if (finishedFile.exists()) {
                                finishedFile.length() * 100f / task.fileSize
                            } else {
                                0f
                            }
                        }
                        sendStatus(
                            stateFlow.value.copy(
                                status = DownloadStatus.PAUSE,
                                progress = progress
                            )
                        )
                    } else if (task.status == MapDownloadQueueStatus.WAIT) {
                        sendStatus(stateFlow.value.copy(status = DownloadStatus.WAIT))
                    } else if (task.status == MapDownloadQueueStatus.DECOMPRESS) {
                        sendStatus(
                            stateFlow.value.copy(
                                status = DownloadStatus.DOWNLOADING,
                                progress = 100f
                            )
                        )
                        // If the downloaded file is still on disk, this task is handed back to
                        // DownloadMapManager. Otherwise the stored task row is dropped and the
                        // installed row decides the status.
                        if (File(task.downloadTargetPath).exists()) {
                            DownloadMapManager.addDownloadTask(this@DownloadMapTask)
                        } else {
                            //删除下载信息
                            ZjmsMapStorageProvider.deleteDownloadTask(downloadMapInfo.mapId)
                            val zjmsMap = ZjmsMapStorageProvider.getZjmsMap(downloadMapInfo.mapId)
                            if (zjmsMap != null) {
                                // A positive compareVersionNumbers(stored, offered) gives UPDATE;
                                // zero or negative gives SUCCESS. A null stored version is
                                // compared as an empty string.
                                if (StringUtils.compareVersionNumbers(
                                        zjmsMap.version ?: "",
                                        downloadMapInfo.version
                                    ) > 0
                                ) {
                                    sendStatus(stateFlow.value.copy(status = DownloadStatus.UPDATE))
                                } else {
                                    sendStatus(stateFlow.value.copy(status = DownloadStatus.SUCCESS))
                                }
                            } else {
                                sendStatus(stateFlow.value.copy(status = DownloadStatus.NONE))
                            }
                        }
                    }
                } else {
                    // With no task row, the installed row alone decides between UPDATE, SUCCESS
                    // and NONE, using the same comparison as above.
                    val zjmsMap = ZjmsMapStorageProvider.getZjmsMap(downloadMapInfo.mapId)
                    if (zjmsMap != null) {
                        if (StringUtils.compareVersionNumbers(
                                zjmsMap.version ?: "",
                                downloadMapInfo.version
                            ) > 0
                        ) {
                            sendStatus(stateFlow.value.copy(status = DownloadStatus.UPDATE))
                        } else {
                            sendStatus(stateFlow.value.copy(status = DownloadStatus.SUCCESS))
                        }
                    } else {
                        sendStatus(stateFlow.value.copy(status = DownloadStatus.NONE))
                    }
                }
            }
        }
    }

    /**
     * Adds lastStatus from currentStatus and a freshly computed isUpdate, then emits. The outer
     * launch waits for the mutex, while the emit and the currentStatus write run in a further
     * coroutine launched from inside it. isUpdate() is evaluated twice, and each call queries
     * storage.
     */
    private fun sendStatus(statusInfo: DownloadStatusInfo) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                downloadMapCoroutineScope.launch {
                    stateFlow.emit(
                        statusInfo.copy(
                            lastStatus = currentStatus.status,
                            isUpdate = isUpdate()
                        )
                    )
                    currentStatus = statusInfo.copy(
                        lastStatus = currentStatus.status,
                        isUpdate = isUpdate()
                    )
                }
            }
        }
    }

    /**
     * Collectors get the current value first, as with any StateFlow.
     */
    fun status(): Flow<DownloadStatusInfo> {
        return _stateFlow
    }

    /**
     * Maps each state of the current task. Error, Progress, Pause and Success each have their own
     * handling. Wait and Start change nothing. Any other state resets both status and queue code
     * to NONE.
     */
    private fun observerTask() {
        downloadingJob?.cancel()
        downloadingJob = downloadMapCoroutineScope.launch {
            downloadingTask?.state()?.collect { state ->
                if (state is DownloadState.Error) {
                    // On Error, the status is rebuilt from storage, a toast and a failure report
                    // are sent, and the queue code becomes ERROR.
                    initTask()
                    GlobalApp.get()
                        .postEventValue(
                            "Base.ShowToast",
                            ToastData.Error("${downloadMapInfo.name}${CommonConfig.LOAD_TEXT}失败")
                        )
                    reportDownloadLog(
                        "MAP_DOWNLOAD_FAILED",
                        mutableMapOf<String, Any?>().apply {
                            put("mapId", downloadMapInfo.mapId)
                        })
                    updateDownloadQueueStatus(MapDownloadQueueStatus.ERROR)
                } else if (state is DownloadState.Progress) {
                    Log.d(TAG, "DownloadState.Progress")
                    sendStatus(
                        stateFlow.value.copy(
                            status = DownloadStatus.DOWNLOADING,
                            progress = state.currentSize * 1f / state.totalSize * 100f
                        )
                    )
                    updateDownloadQueueStatus(MapDownloadQueueStatus.DOWNLOADING)
                } else if (state is DownloadState.Pause) {
                    Log.d(TAG, "DownloadState.Pause")
                    sendStatus(stateFlow.value.copy(status = DownloadStatus.PAUSE))
                    updateDownloadQueueStatus(MapDownloadQueueStatus.PAUSE)
                } else if (state is DownloadState.Success) {
                    reportDownloadLog(
                        "MAP_DOWNLOAD_SUCCESS",
                        mutableMapOf<String, Any?>().apply {
                            put("mapId", downloadMapInfo.mapId)
                        })
                    // The installed version is reported only when reportInstalledToServer is set.
                    // Null id or version are sent as empty strings, and the empty onSuccess means
                    // the result is not used.
                    if (downloadMapInfo.reportInstalledToServer) {
                        RequestScopeHelper.request(block = {
                            CommonRepository().installedMap(
                                downloadMapInfo.mapId ?: "",
                                downloadMapInfo.version ?: ""
                            )
                        }) {
                            onSuccess = { }
                        }
                    }
                    // Shows 100 first. A Success with no file stops at the return below for this
                    // item only: collection continues, and the status stays DOWNLOADING at 100.
                    sendStatus(
                        stateFlow.value.copy(
                            status = DownloadStatus.DOWNLOADING,
                            progress = 100f
                        )
                    )
                    val file = state.file ?: return@collect
                    // Keeps the 100-percent update ahead of the DECOMPRESS status by 300 ms, since
                    // sendStatus only queues its emission.
                    delay(300)
                    sendStatus(stateFlow.value.copy(status = DownloadStatus.DECOMPRESS))
                    // An archive is unpacked, and otherwise a patch is merged. A file that matches
                    // neither check leaves the status at DECOMPRESS with the queue code unchanged.
                    if (FileCompressUtil.canDecompress(file)) {
                        decompress(file)
                    } else if (FilePatchUtil.canMergePatch(file)) {
                        mergePatch(file)
                    }
                } else {
                    if (state !is DownloadState.Wait && state !is DownloadState.Start) {
                        sendStatus(stateFlow.value.copy(status = DownloadStatus.NONE))
                        updateDownloadQueueStatus(MapDownloadQueueStatus.NONE)
                    }
                }
            }
        }
    }

    /**
     * With patchError, the stored task row is rewritten with getDownloadUrl(true), fullSize and
     * getFileName(true), and that file is requested. Without it, a stored task of the same version
     * reuses its stored URL and file name. Every other case uses the default URL and name from
     * downloadMapInfo. The storage queries run on the caller's thread.
     */
    fun download(patchError: Boolean = false) {
        Log.e(
            TAG,
            "start download=${downloadMapInfo}"
        )
        val downloadInfo: DownloadInfo
        if (patchError) {
            val task = ZjmsMapStorageProvider.queryDownloadTask(mapId = downloadMapInfo.mapId)
            if (task != null) {
                ZjmsMapStorageProvider.updateDownloadTask(
                    task.copy(
                        downloadUrl = downloadMapInfo.getDownloadUrl(true),
                        fileSize = downloadMapInfo.fullSize,
                        downloadTargetPath = downloadMapInfo.downloadTargetPath + File.separator + downloadMapInfo.getFileName(
                            true
                        ),
                        fileName = downloadMapInfo.getFileName(true)
                    )
                )
            }
            downloadInfo = DownloadInfo(
                downloadUrl = downloadMapInfo.getDownloadUrl(true),
                fileName = downloadMapInfo.getFileName(true),
                downloadPath = downloadMapInfo.downloadTargetPath,
                mapId = downloadMapInfo.mapId,
                downloadType = downloadMapInfo.downloadType.type,
                version = downloadMapInfo.version
            )
        } else {
            val task = ZjmsMapStorageProvider.queryDownloadTask(mapId = downloadMapInfo.mapId)
            if (task != null) {
                // Same version: the request matches the stored task row exactly.
                if (task.version == downloadMapInfo.version) {
                    downloadInfo = DownloadInfo(
                        downloadUrl = task.downloadUrl,
                        fileName = task.fileName,
                        downloadPath = downloadMapInfo.downloadTargetPath,
                        mapId = downloadMapInfo.mapId,
                        downloadType = downloadMapInfo.downloadType.type,
                        version = downloadMapInfo.version
                    )
                } else {
                    downloadInfo = DownloadInfo(
                        downloadUrl = downloadMapInfo.getDownloadUrl(),
                        fileName = downloadMapInfo.getFileName(),
                        downloadPath = downloadMapInfo.downloadTargetPath,
                        mapId = downloadMapInfo.mapId,
                        downloadType = downloadMapInfo.downloadType.type,
                        version = downloadMapInfo.version
                    )
                }
            } else {
                downloadInfo = DownloadInfo(
                    downloadUrl = downloadMapInfo.getDownloadUrl(),
                    fileName = downloadMapInfo.getFileName(),
                    downloadPath = downloadMapInfo.downloadTargetPath,
                    mapId = downloadMapInfo.mapId,
                    downloadType = downloadMapInfo.downloadType.type,
                    version = downloadMapInfo.version
                )
            }
        }
        // The new task is observed at once, and observerTask cancels the collector of any earlier
        // task.
        downloadingTask = MultiDownloadManager.getInstance().download(
            GlobalApp.get(),
            downloadMapCoroutineScope,
            downloadInfo
        )
        observerTask()
    }


    /**
     * Shows WAIT with the progress of any .tmp file. Because it builds a new DownloadStatusInfo
     * rather than a copy, fields that are not passed take their constructor defaults.
     */
    internal fun wait() {
        var progress = getCurrentDownloadProgress()

        sendStatus(
            DownloadStatusInfo(
                status = DownloadStatus.WAIT,
                progress = progress,
                isUpdate = isUpdate()
            )
        )
        updateDownloadQueueStatus(MapDownloadQueueStatus.WAIT)
    }

    /**
     * Sets the queue code to PAUSE before asking the manager to stop. A Pause state reported later
     * is handled in observerTask. A null mapId is passed as an empty string.
     */
    internal fun stop() {
        updateDownloadQueueStatus(MapDownloadQueueStatus.PAUSE)
        MultiDownloadManager.getInstance()
            .stopTask(downloadMapInfo.downloadType.type, downloadMapInfo.mapId ?: "")
    }

    /**
     * Sets its queue code, changes storage, then rebuilds the status from what storage now holds.
     */
    internal fun cancel() {
        updateDownloadQueueStatus(MapDownloadQueueStatus.CANCEL)
        ZjmsMapStorageProvider.cancelDownloadZjmsMap(downloadMapInfo.mapId)
        initTask()
    }

    /**
     * Same order as cancel, with uninstallWarMap as the storage step.
     */
    internal fun unInstall() {
        updateDownloadQueueStatus(MapDownloadQueueStatus.UNINSTALL)
        ZjmsMapStorageProvider.uninstallWarMap(downloadMapInfo.mapId)
        initTask()
    }

    /**
     * 埋点上报
     * @param logClick
     * @param props 上报事件的参数。
     */
    private fun reportDownloadLog(logClick: String?, props: Map<String, Any?>? = null) {
        // Nothing is reported for a null or empty event name. props is nested under "props" rather
        // than merged into the top-level map.
        val flagMap: MutableMap<String, Any?> = mutableMapOf()
        if (logClick != null && logClick.isNotEmpty()) {
            flagMap["type"] = logClick
            if (props != null) {
                flagMap["props"] = props
            }
            reportFlag(flagMap, CommonRepository())
        }
    }

    /**
     * Property form for Java under the JVM name isUpdateOf. Each read runs the storage query
     * again.
     */
    @get:JvmName("isUpdateOf") val isUpdate: Boolean get() = isUpdate()
    /**
     * True only when an installed row exists and its version compares above
     * downloadMapInfo.version. A null mapId is looked up as an empty string.
     */
    fun isUpdate(): Boolean {
        val zjmsMap = ZjmsMapStorageProvider.getZjmsMap(downloadMapInfo.mapId ?: "")
        if (zjmsMap != null && StringUtils.compareVersionNumbers(
                zjmsMap.version ?: "",
                downloadMapInfo.version
            ) > 0
        ) {
            return true
        } else {
            return false
        }
    }

    /**
     * Compares the stored task row's version with the given version and returns false when no task
     * row exists.
     */
    fun downloadingIsUpdate(version: String): Boolean {
        val task = ZjmsMapStorageProvider.queryDownloadTask(mapId = downloadMapInfo.mapId)
        if (task != null) {
            return StringUtils.compareVersionNumbers(task.version, version) > 0
        }
        return false
    }

    /**
     * Unpacks into a directory beside the file, named after it minus the last extension:
     * /maps/a.b.zip goes to /maps/a.b. The directory is deleted first so no old files remain. A
     * name without a dot makes lastIndexOf return -1 and substring throw.
     */
    private fun decompress(file: File) {
        if (decompressing) {
            return
        }
        decompressing = true
        updateDownloadQueueStatus(MapDownloadQueueStatus.DECOMPRESS)
        val targetDir =
            "${file.parent ?: ""}${File.separator}${file.name.substring(0, file.name.lastIndexOf("."))}"
        FileUtils.deleteDir(targetDir)
        FileCompressUtil.decompress(file, targetDir, object : DecompressCallback {
            override fun progress(progress: Double) {

            }

            // Writes the map row through success() first, then removes the archive, and clears the
            // flag last.
            override fun success() {
                this@DownloadMapTask.success(targetDir)
                file.delete()
                decompressing = false
            }

            // Clears the flag first so a later unpack can start. It then deletes the archive and
            // shows a toast asking for a new download.
            override fun error(e: Throwable) {
                decompressing = false
                if (file.exists()) {
                    file.delete()
                }
                GlobalApp.get()
                    .postEventValue(
                        "Base.ShowToast",
                        ToastData.Error("${downloadMapInfo.name}解压失败,请重新下载")
                    )
                // The status is re-derived from storage, as after a failed download.
                initTask()
                updateDownloadQueueStatus(MapDownloadQueueStatus.ERROR)
            }
        })
    }

    /**
     * Uses the same directory-name rule as decompress. The merge writes into a separate
     * targetDir_temp directory, so the installed directory is untouched until the merge succeeds.
     */
    private fun mergePatch(file: File) {
        val targetDir =
            "${file.parent ?: ""}${File.separator}${file.name.substring(0, file.name.lastIndexOf("."))}"
        val targetTempDir = "${targetDir}_temp"
        downloadMapCoroutineScope.launch {
            val startTime = System.currentTimeMillis()
            Log.d(TAG, "开始合并Patch")
            FilePatchUtil.mergePatchWithDir(targetDir, file.absolutePath, targetTempDir, {
                // Read before success() rewrites the row, so baseVersion in the report is the
                // version the patch was applied to.
                val zjmsMap = ZjmsMapStorageProvider.getZjmsMap(downloadMapInfo.mapId)
                val endTime = System.currentTimeMillis()
                reportDownloadLog(
                    "MAP_DOWNLOAD_DECOMPRESS_PATCH_SUCCESS",
                    mutableMapOf<String, Any?>().apply {
                        put("mapId", downloadMapInfo.mapId)
                        put("duration", (endTime - startTime))
                        put("baseVersion", zjmsMap?.version ?: "")
                        put("targetVersion", downloadMapInfo.version)
                    })
                // Delete, then rename: targetDir is absent between these two calls.
                FileUtils.deleteDir(targetDir)
                FileUtils.rename(targetTempDir, targetDir)
                FileUtils.deleteFile(file.path)
                success(targetDir)
                Log.d(TAG, "Patch合并成功,耗时(${(endTime - startTime)}ms)")
            }, { code ->
                Log.e(TAG, "Patch合并失败,code=$code")
                FileUtils.deleteDir(targetTempDir)
                FileUtils.deleteFile(file.path)
                // A failed merge is not shown as an error. The temp output and patch are removed,
                // and the download starts again with patchError set.
                download(true)
            })
        }
    }

    /**
     * Collects every file with extension w3x in the directory and joins their paths with commas,
     * for example "/d/x.w3x,/d/y.w3x". If none is found, mapNo plus .w3x inside the directory is
     * used. A missing row is inserted, and isUpdate becomes false. An existing row gets a new
     * version, paths, name and time, while its icon and mapNo are kept.
     */
    private fun success(dirPath: String) {
        downloadMapCoroutineScope.launch {
            val zjmsMap = ZjmsMapStorageProvider.getZjmsMap(downloadMapInfo.mapId)
            var isUpdate = true
            var mapPath = FileUtils.findFileByExtension(dirPath, "w3x").joinToString(",")
            if (mapPath.isNullOrBlank()){
                mapPath = dirPath + File.separator +  "${downloadMapInfo.mapNo}.w3x"
            }
            if (zjmsMap == null) {
                //新增
                isUpdate = false
                ZjmsMapStorageProvider.insertZjmsMap(
                    ZjmsMap(
                        mapId = downloadMapInfo.mapId ?: "",
                        version = downloadMapInfo.version,
                        mapDir = dirPath,
                        mapPath = mapPath,
                        mapName = downloadMapInfo.name,
                        mapIcon = joinUrl(downloadMapInfo.icon),
                        mapNo = downloadMapInfo.mapNo,
                        updateTime = System.currentTimeMillis()
                    )
                )
            } else {
                //修改
                ZjmsMapStorageProvider.updateZjmsMap(
                    zjmsMap.copy(
                        version = downloadMapInfo.version,
                        mapDir = dirPath,
                        mapPath = mapPath,
                        mapName = downloadMapInfo.name,
                        updateTime = System.currentTimeMillis()
                    )
                )
            }
            // 200 ms after the row is written, the queue code becomes SUCCESS, and then the status
            // does. The toast says update or first load depending on whether a row already
            // existed.
            delay(200)
            updateDownloadQueueStatus(MapDownloadQueueStatus.SUCCESS)
            sendStatus(stateFlow.value.copy(status = DownloadStatus.SUCCESS))
            if (downloadMapInfo.showSuccessToast) {
                GlobalApp.get()
                    .postEventValue(
                        "Base.ShowToast",
                        ToastData.Info("地图《${downloadMapInfo.name}》" + (if (isUpdate) "更新" else CommonConfig.LOAD_TEXT) + "完成")
                    )
            }
        }
    }


    /**
     * Clears the queue code back to NONE without changing the status flow.
     */
    fun resetDownloadQueueStatus() {
        updateDownloadQueueStatus(MapDownloadQueueStatus.NONE)
    }

    /**
     * tryEmit on a MutableStateFlow always succeeds. An equal value does not notify collectors, so
     * repeating the same code has no effect.
     */
    private fun updateDownloadQueueStatus(status: Int) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                mapDownloadQueueStatus.tryEmit(status)
            }
        }
    }

    internal fun getMapDownloadQueueStatus(): Flow<Int> {
        return _mapDownloadQueueStatus
    }

    /**
     * Only the .tmp file counts here, whereas initTask also falls back to the finished file. With
     * no task row, or no .tmp file, the result is 0.
     */
    private fun getCurrentDownloadProgress(): Float {
        val task = ZjmsMapStorageProvider.queryDownloadTask(mapId = downloadMapInfo.mapId)
        var progress = 0f
        if (task != null) {
            val file = File(task.downloadTargetPath + ".tmp")
            if (file.exists()) {
                progress = file.length() * 100f / task.fileSize
            }
        }
        return progress
    }
}
