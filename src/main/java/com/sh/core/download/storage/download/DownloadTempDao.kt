/*
 * Declares the storage operations for DownloadTemp task rows, keyed by a type and a primaryKey:
 * insert, lookups of a single task or of all tasks of a type, either one-shot or as a Flow, and
 * deletion.
 */
package com.sh.core.download.storage.download

import com.sh.core.download.storage.entities.DownloadTemp

import kotlinx.coroutines.flow.Flow

interface DownloadTempDao {
    /**
     * 插入任务数据
     * */
    fun insert(info: DownloadTemp)

    /**
     * 查找单个任务数据
     * */
    fun findTask(type: Int, primaryKey: String):DownloadTemp?

    /**
     * 查找单个任务数据
     * */
    fun findTaskWithFlow(type: Int, primaryKey: String):Flow<DownloadTemp?>

    /**
     * 查找所有任务数据
     * */
    fun findTasks(type: Int):Flow<List<DownloadTemp>>

    /**
     * 查找所有任务数据
     * */
    fun findTasksWithoutUpdate(type: Int):Flow<List<DownloadTemp>>

    /**
     * 删除任务
     * */
    fun deleteTask(type: Int, primaryKey: String)
}
