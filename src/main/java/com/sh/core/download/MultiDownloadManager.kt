/*
 * Singleton that starts download tasks up to a limit and holds the rest back. download registers a
 * task in the cache, then either starts it and collects its state flow or parks it in the waiting
 * queue. When a collected state is Success, Error, Cancel or Pause, the task leaves the cache and
 * the oldest waiting task is started. init must run before any other method, since both caches are
 * lateinit.
 */
package com.sh.core.download

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 *@className: MultiDownloadManager
 *@description: 下载管理类
 *
 */
class MultiDownloadManager private constructor(){

    /**
     * 当前正在执行的下载任务
     */
    private lateinit var cache: MultiDownloadCache

    /**
     * Tasks held back because the running limit was reached, keyed by their info tag.
     */
    private lateinit var waitDownloadQueue: MultiDownloadCache

    /**
     * Unlimited until init sets it; init's default is 20.
     */
    private var maxRequest: Int = Int.MAX_VALUE

    /**
     * 初始化最大下载数量
     */
    fun init(maxRequest: Int = 20){
        this.maxRequest = maxRequest
        // A second init call replaces both caches, so tasks registered earlier are no longer
        // tracked.
        cache = MultiDownloadCache()
        waitDownloadQueue = MultiDownloadCache()
    }

    companion object{
        /**
         * Built on first access under a lock, so concurrent first callers share one instance.
         */
        val instance: MultiDownloadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MultiDownloadManager()
        }

        /**
         * JvmName avoids a JVM signature clash with the getInstance getter generated for instance.
         */
        @JvmName("instanceOf") fun getInstance(): MultiDownloadManager = instance
    }

    /**
     * 根据条件开始下载任务
     */
    fun download(context: Context, coroutine: CoroutineScope, info: DownloadInfo): DownloadTask {
        var task = findTask(info.type, info.primaryKey)
        // A found task is reused only when its info equals the new one; otherwise a fresh task is
        // stored under the tag.
        if (task == null || !task.downloadInfo.equal(info)){
            task = DownloadTask(context, info)
            cache.putTask(info.tag, task)
        }
        // Over the limit, the task stays cached but is not started: it waits for downloadNext.
        if (isNowDownload()){
            // Drops any earlier waiting entry so downloadNext cannot start this task a second
            // time.
            waitDownloadQueue.removeTask(info.tag)
            task.download()
            // The collector lives in the caller's scope; once that scope is cancelled, finished
            // tasks are no longer removed and no waiting task is started.
            coroutine.launch {
                observerTask(coroutine, task)
            }
        } else waitDownloadQueue.putTask(info.tag, task)
        return task
    }

    /**
     * 执行下载任务
     */
    private fun downloadNext(coroutineScope: CoroutineScope) {
        // The snapshot keeps insertion order, so the oldest waiting task goes first.
        // Only queued tasks are taken, each once, so a task just started is not started again.
        val task = synchronized(waitDownloadQueue) {
            // Holding the queue's monitor makes find-and-remove atomic across concurrent
            // downloadNext calls.
            waitDownloadQueue.getTasks().values.firstOrNull { it.currentState() is DownloadState.Wait }
                ?.also { waitDownloadQueue.removeTask(it.downloadInfo.tag) }
        }
        task?.let { downloadTask ->
            coroutineScope.launch(Dispatchers.IO) {
                downloadTask.download()
                observerTask(coroutineScope, downloadTask)
            }
        }
    }

    /**
     * 监听下载任务状态, 结束后从缓存中移除
     */
    private suspend fun observerTask(coroutineScope: CoroutineScope, task: DownloadTask) {
        // Each emitted Success, Error, Cancel or Pause removes the task and tries one waiting
        // task. AppPause is not among them, so app-paused tasks keep their cache entry.
        task.state().flowOn(Dispatchers.IO).collect {
            withContext(Dispatchers.IO){
                if (it is DownloadState.Success || it is DownloadState.Error
                    || it is DownloadState.Cancel || it is DownloadState.Pause){
                    cache.removeTask(task.downloadInfo.tag)
                    downloadNext(coroutineScope)
                }
            }
        }
    }

    /**
     * Only tasks in Start or Progress count as busy. Example: maxRequest 2 with three cached
     * tasks, one in Progress and two in Wait, counts 1, so a new download starts.
     */
    private fun isNowDownload(): Boolean{
        val tasks = cache.getTasks().values
        // Below the limit by plain size, no per-task state check is needed.
        if (tasks.size>=maxRequest){
            val size = tasks.count {
                val state = it.currentState()
                state is DownloadState.Start || state is DownloadState.Progress
            }
            if (size>= maxRequest){
                return false
            }
        }
        return true
    }

    /**
     * 暂停下载任务
     */
    fun stopTask(type: Int, primaryKey: String) {
        val task = findTask(type, primaryKey)
        task?.stop()
        // Removal is immediate. If the flow later reports Pause, observerTask's removal is a
        // no-op, but it still starts the next waiting task.
        cache.removeTask("$type-$primaryKey")
    }

    /**
     * 取消下载任务
     */
    fun cancelTask(type: Int, primaryKey: String) {
        val task = findTask(type, primaryKey)
        task?.cancel()
        cache.removeTask("$type-$primaryKey")
    }

    /**
     * 查找下载任务
     */
    fun findTask(type: Int, primaryKey: String): DownloadTask? {
        return cache.getTask("$type-$primaryKey")
    }

    /**
     * 是否正在下载
     */
    fun isDownloading(type: Int, primaryKey: String): Boolean{
        // True for any cached task, including waiting or app-paused ones, not only those in Start
        // or Progress.
        return findTask(type, primaryKey) != null
    }

    /**
     * app状态回调
     */
    fun appPause() {
        try {
            cache.getTasks().forEach {
                val state = it.value.currentState()
                // Only running tasks move to app pause; appResume later resumes just those in
                // AppPause.
                if (state is DownloadState.Progress || state is DownloadState.Start){
                    it.value.appPause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun appResume() {
        try {
            cache.getTasks().forEach {
                if (it.value.currentState() is DownloadState.AppPause){
                    it.value.appResume()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 暂停指定类型的所有下载任务
     */
    fun stopAllTask(type: Int) {
        try {
            cache.getTasks().forEach {
                if (it.value.downloadInfo.type == type){
                    // Unlike stopTask, matching tasks stay in the cache here.
                    it.value.stop()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否有正在下载的任务
     */
    fun hasDownloadingTask(): Boolean {
        // Any failure while reading states is printed and reported as no active download.
        return try {
            cache.getTasks().values.any {
                val state = it.currentState()
                state is DownloadState.Start || state is DownloadState.Progress
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
