/*
 * Queues browse-log JSON lines and appends them, one per line, to .jsonl files under
 * LOG_RECORD_PATH, then uploads those files and deletes them once the upload succeeds.
 * saveDataToFile(String) only enqueues the line. The writer coroutine started by init drains the
 * channel, counts lines in currentCount and picks or rotates the target file through findFile. A
 * second coroutine checks every two minutes for files to upload, and it holds fileLock just as the
 * writer does.
 */
package com.sh.bridge.manager

import android.util.Log
import com.sh.bridge.consts.LocalFilePath
import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.ktx.countLines
import com.sh.core.utils.DeviceUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object MapBrowseLogManager {

    private var maxUploadCount: Int = 1000
    /**
     * Counts the lines in the current target file; the poll resets it to 0 and a rotation resets
     * it to 1.
     */
    private var currentCount = 0
    private val commonRepository by lazy { CommonRepository() }

    private var pollingJob: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val writeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var writeJob: Job? = null
    private val writeChannel = Channel<String>(capacity = 2048)
    private val fileLock = Mutex()

    fun init() {
        // A new writer starts only when none exists or the previous one has finished, so repeated
        // calls keep a single consumer.
        if (writeJob == null || writeJob?.isActive == false) {
            writeJob = writeScope.launch {
                // A single consumer performs every append under fileLock, as the poll's rotation
                // does, so currentCount and file choice are never updated concurrently.
                for (item in writeChannel) {
                    fileLock.withLock {
                        runCatching { saveDataToFileSync(item) }
                            .onFailure { Log.w("MapBrowseLogManager", "write browse log failed", it) }
                    }
                }
            }
        }
        if (pollingJob == null || pollingJob?.isActive == false) {
            startPolling {
                fileLock.withLock {
                    // Collects the files whose countLines exceeds 2, while no append can run.
                    val files = File(LocalFilePath.LOG_RECORD_PATH)
                        .walk().filter { it.isFile }.filter { it.extension.equals("jsonl", true) }.toList()
                        .filter { it.countLines() > 2 }
                    if (files.isNotEmpty()) {
                        // The fresh file has the newest timestamp, so findFile sends later appends
                        // there rather than to files that are being uploaded.
                        createLogFile()
                        currentCount = 0
                        files.forEach { uploadFileToService(it) }
                    }
                }
            }
        }
    }

    private fun startPolling(interval: Long = 120000L, action: suspend () -> Unit) {
        pollingJob = scope.launch {
            while (isActive) {
                // The delay comes first, so the first upload check runs two minutes after init.
                delay(interval)
                runCatching { action() }
                    .onFailure { Log.w("MapBrowseLogManager", "poll browse log failed", it) }
            }
        }
    }

    /**
     * Exposures a page has seen but not yet written (map id to the time it was first seen); pages
     * clear it when they close.
     */
    val exposureListMap = mutableMapOf<String, Long>()

    /**
     * Makes sure the lines queued so far get written: the writer (and the upload poll) start as in
     * init, which does nothing when they already run.
     */
    fun saveDataToFile() = init()

    fun saveDataToFile(jsonData: String) {
        // trySend never suspends the caller; once 2048 lines are waiting, the line is dropped with
        // a warning.
        writeChannel.trySend(jsonData).onFailure {
            Log.w("MapBrowseLogManager", "drop browse log", it)
        }
    }

    private fun saveDataToFileSync(jsonData: String) {
        currentCount++
        writeDataToFile(jsonData, findFile())
    }

    private fun findFile(): String {
        val files = File(LocalFilePath.LOG_RECORD_PATH)
            .walk()
            .filter { it.isFile }
            .filter { it.extension.equals("jsonl", true) }
            .toList()
        File(LocalFilePath.LOG_RECORD_PATH).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        if (files.isEmpty()) {
            return createLogFile().path
        }
        // Newest file by the timestamp prefix of its name
        val lastFile = files.reduce { acc, file ->
            val record = acc.name.split("_")[0].toLong()
            // Each name needs digits before its first underscore; otherwise toLong throws, the
            // writer logs the failure and that line is not written.
            val current = file.name.split("_")[0].toLong()
            if (current > record) {
                file
            } else {
                acc
            }
        }
        // On the first write after a restart or reset, the count is taken from the file on disk: a
        // newest file of 500 lines gives 499.
        if (lastFile.countLines() != currentCount && currentCount == 1) {
            currentCount = lastFile.countLines() - 1
        }
        // With a limit of 1000, the 1000th line still goes to the current file and triggers its
        // upload; the 1001st line starts a new file with a count of 1.
        return if (currentCount > maxUploadCount) {
            currentCount = 1
            createLogFile().path
        } else {
            lastFile.path
        }
    }

    private fun createLogFile(): File {
        // findFile orders files by this millisecond prefix; two calls in the same millisecond
        // produce the same name and reuse the existing file.
        val file = File(
            LocalFilePath.LOG_RECORD_PATH,
            "${System.currentTimeMillis()}_${DeviceUtils.getDeviceId()}.jsonl"
        )
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    private fun writeDataToFile(jsonData: String, targetPath: String) {
        try {
            val file = File(targetPath)
            file.parentFile?.mkdirs()
            if (!file.exists()) {
                file.createNewFile()
            }
            BufferedWriter(FileWriter(targetPath, true)).use { writer ->
                writer.write(jsonData)
                writer.newLine()
            }
            if (currentCount >= maxUploadCount) {
                uploadFileToService(file)
            }
        } catch (e: IOException) {
            // Only IOException is handled here, and currentCount has already been incremented for
            // the lost line.
            e.printStackTrace()
        }
    }

    private fun uploadFileToService(file: File) {
        // Files of two lines or fewer are never sent.
        if (file.countLines() <= 2) {
            return
        }
        // The file is deleted only in onSuccess; otherwise it stays on disk and a later poll
        // offers it again.
        RequestScopeHelper.request(request = { commonRepository.uploadLogFile(file) }, needShowErrorToast = false, listenerBuilder = {
            onSuccess = {
                file.delete()
                Unit
            }
        })
    }
}
