/*
 * Keeps download tasks keyed by tag in insertion order. Every read and write locks the map, so
 * threads see consistent contents.
 */
package com.sh.core.download

/**
 *@className: MultiDownloadCache
 *@description: 下载缓存管理
 *
 */
class MultiDownloadCache {

    /**
     * 缓存队列
     */
    private val cache: MutableMap<String, DownloadTask> = LinkedHashMap()

    /**
     * 添加任务到缓存队列
     */
    fun putTask(tag: String, task: DownloadTask){
        synchronized(cache){
            cache[tag] = task
        }
    }

    /**
     * 获取下载任务
     */
    fun getTask(tag: String): DownloadTask? {
        synchronized(cache){
            return cache[tag]
        }
    }

    /**
     * 移除下载任务
     */
    fun removeTask(tag: String){
        synchronized(cache){
            if (cache.containsKey(tag)) cache.remove(tag)
        }
    }

    /**
     * 获取下载任务队列
     */
    fun getTasks(): Map<String, DownloadTask> {
        synchronized(cache){
            // Returns a copy, so callers can iterate it without the lock while other threads
            // change the cache.
            return LinkedHashMap(cache)
        }
    }
}
