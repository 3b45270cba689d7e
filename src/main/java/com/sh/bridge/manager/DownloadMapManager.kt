/*
 * Coordinates map downloads through one DownloadMapTask per mapId. addDownloadTask writes a WAIT
 * record to storage, queues the task and starts a collector on its status flow. A processor loop
 * started by init moves queued tasks into downloadingQueue, at most one per tick, and runs them.
 * The collectors mirror each status into storage and drop finished or failed tasks from
 * downloadingQueue. Both queues are plain lists guarded by mutex. Most public methods only launch
 * a coroutine and return before their work is done.
 */
package com.sh.bridge.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import android.util.Log
import com.sh.bridge.storage.entity.ZjmsMapDownloading
import com.sh.bridge.storage.provider.ZjmsMapStorageProvider
import com.sh.bridge.util.joinUrl
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

internal const val TAG = "DOWNLOAD_MAP_MANAGER"

internal val downloadMapCoroutineScope by lazy {
    // In a context sum a later dispatcher replaces an earlier one, so coroutines here run on
    // Dispatchers.IO. The SupervisorJob keeps one failed child from cancelling the others.
    CoroutineScope(SupervisorJob() + Dispatchers.Main + Dispatchers.IO)
}

object DownloadMapManager {
    private const val MAX_CONCURRENT_DOWNLOAD_SIZE = 5
    /**
     * The queue-size check in processWaitingTasks already stops at 5; the semaphore separately
     * caps how many download() calls run at once.
     */
    private val semaphore = Semaphore(MAX_CONCURRENT_DOWNLOAD_SIZE)

    private val tasks = ConcurrentHashMap<String, DownloadMapTask>();
    private val mutex = Mutex()
    /**
     * ArrayLists are not thread-safe; read or change both queues only while holding mutex.
     */
    private val waitingQueue = arrayListOf<DownloadMapTask>()//等待队列
    private val downloadingQueue = arrayListOf<DownloadMapTask>()//下载队列
    /**
     * At most one status collector per mapId; observerTask cancels any job it replaces.
     */
    private val observerTaskJobs: MutableMap<String, Job> = ConcurrentHashMap<String, Job>()
    private var downloadProcessorJob: Job? = null

    fun init() {
        /***启动时把状态为 1、0、2 的下载记录统一更新为状态 3***/
        ZjmsMapStorageProvider.updateStatus(
            arrayOf(MapDownloadQueueStatus.DOWNLOADING, MapDownloadQueueStatus.WAIT, MapDownloadQueueStatus.DECOMPRESS), MapDownloadQueueStatus.PAUSE
        )

        // Queued tasks never start until this loop runs, so init must be called first.
        startDownloadProcessor()
    }

    private fun startDownloadProcessor() {
        // Cancels any earlier loop so repeated init calls leave only one processor.
        downloadProcessorJob?.cancel()
        downloadProcessorJob = downloadMapCoroutineScope.launch {
            while (isActive) {
                // Only one task is dequeued per tick, so five queued tasks take about 500 ms to
                // all start.
                delay(100)
                // Errors are logged and the loop keeps polling instead of ending.
                try {
                    processWaitingTasks()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "地图下载器错误：${e.message}")
                }
            }
        }
    }

    private suspend fun processWaitingTasks() {
        mutex.withLock {
            if (waitingQueue.isNotEmpty() && downloadingQueue.size < MAX_CONCURRENT_DOWNLOAD_SIZE) {
                // FIFO order: the oldest waiting task starts first.
                val task = waitingQueue.first()
                waitingQueue.remove(task)
                downloadingQueue.add(task)
                // 启动下载任务
                downloadMapCoroutineScope.launch {
                    semaphore.withPermit {
                        task.download()
                    }
                }
            }
        }
    }

    fun createTask(info: DownloadMapInfo): DownloadMapTask {
        // If a task already exists for the mapId, it is kept and only its mapInfo is replaced, so
        // queues and collectors still reference the same object.
        synchronized(this) {
            if (!tasks.containsKey(info.mapId)) {
                val task = DownloadMapTask(info)
                tasks[info.mapId] = task
                return task
            } else {
                val task = tasks[info.mapId]
                task?.let {
                    it.mapInfo = info
                }
                return task!!
            }
        }
    }

    fun getTask(mapId: String, callback: (DownloadMapTask) -> Unit) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                Log.d("TAG", "tasks[${mapId}]=${tasks[mapId].toString()}")
                // An unknown mapId gets a task built from DownloadMapInfo.empty; a later
                // createTask for that mapId then fills in its mapInfo.
                if (tasks[mapId] == null) {
                    tasks[mapId] = DownloadMapTask(DownloadMapInfo.Companion.empty)
                }
                tasks[mapId]?.let {
                    // The callback runs inside the coroutine while mutex is held.
                    callback(it)
                }
            }
        }
    }

    // 添加下载任务到队列
    fun addDownloadTask(task: DownloadMapTask) {
        // 加入队列
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                // Only waitingQueue is checked; a task already waiting is skipped, so repeat adds
                // write no storage record and start no second collector.
                if (!waitingQueue.contains(task)) {
                    insertWaitingDownloadToDB(task)
                    waitingQueue.add(task)
                    Log.d(TAG, "downloadingQueue.size=${downloadingQueue.size}")
                    // 下载队列已满则标记任务为等待
                    if (downloadingQueue.size >= MAX_CONCURRENT_DOWNLOAD_SIZE) {
                        // When no download slot is free at add time, the task is marked as
                        // waiting; otherwise the processor picks it up on a later tick.
                        task.wait() // 标记为等待状态
                    }
                    observerTask(task)
                }
            }
        }
    }

    // 手动停止任务
    fun stopTask(task: DownloadMapTask) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                // Only running tasks are stopped; a task still in waitingQueue is left untouched.
                if (downloadingQueue.contains(task)) {
                    if (downloadingQueue.contains(task)) {
                        downloadingQueue.remove(task)
                    }
                    task.stop()
                }
            }
        }
    }

    // 手动停止任务
    fun stopTask(mapId: String) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                tasks[mapId]?.let {
                    // Mutex is not reentrant; this works only because stopTask(task) takes the
                    // lock in its own coroutine after this one releases it.
                    stopTask(it)
                }
            }
        }
    }

    // 取消任务
    fun cancelTask(task: DownloadMapTask) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                if (downloadingQueue.contains(task)) {
                    if (downloadingQueue.contains(task)) {
                        downloadingQueue.remove(task)
                    }
                } else if (waitingQueue.contains(task)) {
                    waitingQueue.remove(task)
                }
                // Cancels the task whichever queue held it, including neither.
                task.cancel()
            }
        }
    }

    fun cancelTask(mapId: String) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                tasks[mapId]?.let {
                    cancelTask(it)
                }
            }
        }
    }

    /**
     * 卸载
     */
    fun uninstallTask(mapId: String) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                tasks[mapId]?.let {
                    // Acts only on a registered task; the queues are not changed.
                    it.unInstall()
                }
            }
        }

    }

    /**
     * Called with mutex held. Creates or updates the storage record for the mapId with the
     * preferred URL and size. For example, target directory "/maps" and file name "A1.zip" give
     * the path "/maps/A1.zip". created is reset to now even on update.
     */
    private fun insertWaitingDownloadToDB(task: DownloadMapTask) {
        val mapInfo = task.mapInfo
        val downloadTask = ZjmsMapStorageProvider.queryDownloadTask(mapInfo.mapId)
        if (downloadTask == null) {
            val waitMap = ZjmsMapDownloading(
                mapId = mapInfo.mapId,
                mapName = mapInfo.name,
                mapIcon = mapInfo.icon.joinUrl(),
                mapNo = mapInfo.mapNo,
                version = mapInfo.version,
                fileSize = mapInfo.downloadSize,
                downloadUrl = mapInfo.getDownloadUrl(),
                downloadTargetPath = (mapInfo.downloadTargetPath + File.separator + mapInfo.getFileName()),
                fileName = mapInfo.getFileName(),
                status = MapDownloadQueueStatus.WAIT,
                updated = if (task.isUpdate) 1 else 0,
                created = System.currentTimeMillis()
            )
            Log.d(TAG, "waitMap=${waitMap}")
            ZjmsMapStorageProvider.addDownloadTask(waitMap)
        } else {
            val waitMap = downloadTask.copy(
                id = downloadTask.id,
                mapId = mapInfo.mapId,
                mapName = mapInfo.name,
                mapIcon = mapInfo.icon.joinUrl(),
                mapNo = mapInfo.mapNo,
                version = mapInfo.version,
                fileSize = mapInfo.downloadSize,
                downloadUrl = mapInfo.getDownloadUrl(),
                downloadTargetPath = (mapInfo.downloadTargetPath + File.separator + mapInfo.getFileName()),
                fileName = mapInfo.getFileName(),
                status = MapDownloadQueueStatus.WAIT,
                updated = if (task.isUpdate) 1 else 0,
                created = System.currentTimeMillis()
            )
            ZjmsMapStorageProvider.updateDownloadTask(waitMap)
        }
    }

    private fun observerTask(task: DownloadMapTask) {
        // Collection runs until this job is cancelled. SUCCESS, CANCEL and ERROR cancel it through
        // observerTaskJobs. PAUSE keeps collecting. Status values not listed are ignored.
        val job = downloadMapCoroutineScope.launch {
            // 收集下载队列状态更新
            task.getMapDownloadQueueStatus().collect { status ->
                when (status) {
                    MapDownloadQueueStatus.DOWNLOADING -> {
                        updateDownloadTaskStatus(task.mapInfo.mapId, status)
                    }

                    MapDownloadQueueStatus.DECOMPRESS -> {
                        updateDownloadTaskStatus(task.mapInfo.mapId, status)
                    }

                    MapDownloadQueueStatus.PAUSE -> {
                        updateDownloadTaskStatus(task.mapInfo.mapId, status)
                        task.resetDownloadQueueStatus()
                    }

                    // Deletes the storage record and frees the download slot.
                    MapDownloadQueueStatus.SUCCESS -> {
                        ZjmsMapStorageProvider.deleteDownloadTask(task.mapInfo.mapId)
                        removeDownloadingTask(task)
                        task.resetDownloadQueueStatus()
                        if (observerTaskJobs.containsKey(task.mapInfo.mapId)) {
                            observerTaskJobs[task.mapInfo.mapId]?.cancel()
                        }
                    }

                    // Deletes the record but does not touch downloadingQueue, which cancelTask has
                    // already cleared.
                    MapDownloadQueueStatus.CANCEL -> {
                        ZjmsMapStorageProvider.deleteDownloadTask(task.mapInfo.mapId)
                        task.resetDownloadQueueStatus()
                        if (observerTaskJobs.containsKey(task.mapInfo.mapId)) {
                            observerTaskJobs[task.mapInfo.mapId]?.cancel()
                        }
                    }

                    // Frees the slot but keeps the storage record with its last written status.
                    MapDownloadQueueStatus.ERROR -> {
                        removeDownloadingTask(task)
                        task.resetDownloadQueueStatus()
                        if (observerTaskJobs.containsKey(task.mapInfo.mapId)) {
                            observerTaskJobs[task.mapInfo.mapId]?.cancel()
                        }
                    }
                }
            }
        }
        // put returns the previous job for this mapId, which is cancelled so only the new
        // collector writes status.
        observerTaskJobs.put(task.mapInfo.mapId, job)?.cancel()
    }

    private fun removeDownloadingTask(task: DownloadMapTask) {
        // Takes the mutex in a separate coroutine so the collector does not wait on the lock.
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                if (downloadingQueue.contains(task)) {
                    downloadingQueue.remove(task)
                }
            }
        }
    }

    /**
     * Storage status writes take the same mutex as the queue changes and
     * insertWaitingDownloadToDB.
     */
    private fun updateDownloadTaskStatus(mapId: String, status: Int) {
        downloadMapCoroutineScope.launch {
            mutex.withLock {
                ZjmsMapStorageProvider.updateDownloadTaskStatus(mapId, status)
            }
        }
    }

}
