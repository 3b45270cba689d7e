/*
 * Downloads one file over HTTP with OkHttp into a ".tmp" file beside the target, and renames that
 * file once the download finishes. It resumes with a Range header when a stored temp record has
 * the same version and the temp file still exists. Every state change goes through sendStatus,
 * which updates currentState and the StateFlow together under a mutex. download() works out the
 * resume point from the history and temp records in DownloadStorageProvide and enqueues the
 * request; a successful response goes to saveFile, which streams to disk, writes the history
 * record, deletes the temp record and reports Success. stop, appPause and cancel report their
 * state and then cancel the scope, which ends the read loop, and a later download or appResume
 * runs on a fresh scope.
 */
package com.sh.core.download

import android.content.Context
import android.util.Log

import com.sh.core.download.storage.entities.Download
import com.sh.core.download.storage.entities.DownloadTemp

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.SocketException
import java.net.SocketTimeoutException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The mutable fields are written from IO coroutines and OkHttp callback threads. Only the
 * assignment of currentState is guarded, by the mutex inside sendStatus.
 */
class DownloadTask(val context: Context, val downloadInfo: DownloadInfo) {
    private val TAG = "DOWNLOAD"

    /**
     * Starts at Wait, and the init block emits Wait again through sendStatus.
     */
    private val _state = MutableStateFlow<DownloadState>(DownloadState.Wait)
    private val state: StateFlow<DownloadState> = _state.asStateFlow()

    /**
     * Mirrors the last status accepted by sendStatus. currentState() returns it synchronously, and
     * download() checks it to refuse a second start.
     */
    private var currentState: DownloadState = DownloadState.Wait

    /**
     * Counts the bytes of the file written so far, including any already in the temp file when
     * resuming. saveFile resets it to 0 for any response other than 206.
     */
    private var currentLength: Long = 0L
    /**
     * The last computed rate in bytes per second, reused in the final 100% Progress.
     */
    private var speed: Long = 0L
    /**
     * Together with lastDownloadBytes, forms the start of the current speed window. saveFile seeds
     * both before reading.
     */
    private var lastDownloadTime: Long = 0L
    private var lastDownloadBytes: Long = 0L
    /**
     * Set by saveFile after a socket error so that the re-entered download() passes the
     * Start/Progress guard. The next download() clears it.
     */
    private var retryDownload = false


    /**
     * A cancelled scope stays inactive, so download, appPause and appResume swap in a new instance
     * instead of reusing this one.
     */
    internal var downloadCoroutineScope = DownloadCoroutineScope()

    private val mutex = Mutex()

    init {
        downloadCoroutineScope.launch {
            sendStatus(currentState)
        }
    }

    /**
     * Proceeds from Wait, Pause, AppPause, Error, Success or Cancel. From Start or Progress it
     * proceeds only on the socket-error retry path. The work runs asynchronously, and results
     * arrive only through the state flow.
     */
    fun download() {
        Log.d(TAG, "download=$downloadInfo")
        // 判断当前任务是否正在下载

        if (currentState is DownloadState.Start || currentState is DownloadState.Progress) {
            if (!retryDownload) {
                return
            }
        }
        retryDownload = false
        val targetPathDir = File(downloadInfo.targetPath)
        // 如果下载路径不存在，尝试新建文件夹
        if (!targetPathDir.exists()) {
            targetPathDir.mkdirs()
        }

        // launch on a cancelled scope would never run its body. After stop, cancel or appPause, a
        // new scope is therefore needed before starting again.
        if (!downloadCoroutineScope.isActive) {
            downloadCoroutineScope = DownloadCoroutineScope()
        }
        downloadCoroutineScope.launch(Dispatchers.IO) {
            // A blank URL is reported as URL_EMPTY before any storage or network access.
            if (downloadInfo.url.isBlank()) {
                sendStatus(
                    DownloadState.Error(
                        error = DownloadThrowable(
                            DownloadErrorCode.URL_EMPTY.code,
                            "url is null"
                        )
                    )
                )
                return@launch
            }
            // 参数准备
            var rangStart: Long = 0
            var rangEnd: Long = 0
            // true means no usable partial download exists. The request then goes out without a
            // Range header, and saveFile writes the temp file from the start.
            var rangeError = false

            // Three cases follow: history present with the final file on disk, history present
            // with the file missing, and no history. Except for the matching-version shortcut, all
            // three apply the same temp-record rule. A matching version plus an existing temp file
            // resumes. A version mismatch deletes the temp record and temp file. Anything else
            // downloads in full.
            val downloadHistory =
                DownloadStorageProvide.getDownloadHistory(context, downloadInfo.type, downloadInfo.primaryKey)
            if (downloadHistory != null) {
                Log.d(TAG, "download===========6")
                val historyFile = File(downloadInfo.targetPath + File.separator + downloadInfo.fileName)
                if (historyFile.exists()) {
                    Log.d(TAG, "download===========7")
                    // The same version with the final file present needs no network at all, so the
                    // existing file is reported as Success straight away.
                    if (downloadHistory.version == downloadInfo.version) {
                        Log.d(TAG, "download===========8")
                        sendStatus(DownloadState.Success(file = historyFile))
                        return@launch
                    } else {
                        // 本地记录之前已经存在，但是版本不一致，可以取数据库残留临时文件的数据大小
                        Log.d(TAG, "download===========9")
                        val downloadTemp =
                            DownloadStorageProvide.getDownloadTask(context, downloadInfo.type, downloadInfo.primaryKey)
                        if (downloadTemp != null) {
                            Log.d(TAG, "download===========10")
                            // 判断数据库中的信息对不对
                            if (downloadTemp.version == downloadInfo.version) {
                                Log.d(TAG, "download===========11")
                                // 判断临时文件是否存在
                                val tempFile = File(
                                    downloadInfo.targetPath + File.separator + getFileTmpName(
                                        downloadInfo.fileName
                                    )
                                )
                                if (tempFile.exists()) {
                                    Log.d(TAG, "download===========12")
                                    // Resuming starts at the temp file's byte count. rangEnd comes
                                    // from the size stored when the temp row was first inserted,
                                    // or 0 when none was stored; 0 asks for the rest of the file.
                                    rangStart = tempFile.length()
                                    currentLength = rangStart
                                    rangEnd = downloadTemp.size ?: 0
                                } else {
                                    rangeError = true
                                }
                            } else {
                                Log.d(TAG, "download===========13")
                                // 版本不一致，删掉已经下载的文件
                                DownloadStorageProvide.deleteDownloadTask(
                                    context,
                                    downloadInfo.type,
                                    downloadInfo.primaryKey
                                )
                                deleteTempFile()
                                rangeError = true
                            }
                        } else {
                            rangeError = true
                        }
                    }
                } else {
                    Log.d(TAG, "download===========15")
                    val downloadTemp =
                        DownloadStorageProvide.getDownloadTask(context, downloadInfo.type, downloadInfo.primaryKey)
                    if (downloadTemp != null) {
                        Log.d(TAG, "download===========16")
                        // 判断数据库中的信息对不对得到

                        if (downloadTemp.version == downloadInfo.version) {
                            Log.d(TAG, "download===========17")
                            // 判断临时文件是否存在
                            val tempFile = File(
                                downloadInfo.targetPath + File.separator + getFileTmpName(
                                    downloadInfo.fileName
                                )
                            )
                            if (tempFile.exists()) {
                                Log.d(TAG, "download===========18")
                                // 设置起始位置
                                rangStart = tempFile.length()
                                currentLength = rangStart
                                rangEnd = downloadTemp.size ?: 0
                            } else {
                                rangeError = true
                            }
                        } else {
                            Log.d(TAG, "download===========19")
                            // 版本不一致，删掉已经下载的文件
                            DownloadStorageProvide.deleteDownloadTask(
                                context,
                                downloadInfo.type,
                                downloadInfo.primaryKey
                            )
                            deleteTempFile()
                            rangeError = true
                        }
                    } else {
                        rangeError = true
                    }
                }
            } else {
                Log.d(TAG, "download===========1")
                val downloadTemp =
                    DownloadStorageProvide.getDownloadTask(context, downloadInfo.type, downloadInfo.primaryKey)
                if (downloadTemp != null) {
                    Log.d(TAG, "download===========2")
                    // 判断数据库中的信息对不对得到
                    if (downloadTemp.version == downloadInfo.version) {
                        // 判断临时文件是否存在
                        val tempFile = File(
                            downloadInfo.targetPath + File.separator + getFileTmpName(
                                downloadInfo.fileName
                            )
                        )
                        Log.d(TAG, "download===========3")
                        if (tempFile.exists()) {
                            Log.d(TAG, "download===========4")
                            // 设置起始位置
                            rangStart = tempFile.length()
                            currentLength = rangStart
                            rangEnd = downloadTemp.size ?: 0
                        } else {
                            rangeError = true
                        }
                    } else {
                        Log.d(TAG, "download===========5")
                        // 版本不一致，删掉已经下载的文件
                        DownloadStorageProvide.deleteDownloadTask(
                            context,
                            downloadInfo.type,
                            downloadInfo.primaryKey
                        )
                        deleteTempFile()
                        rangeError = true

                    }
                } else {
                    rangeError = true
                }
            }
            // Sets currentState to Start before the request is even built. Any further download()
            // call returns early until Error, Pause, AppPause or Cancel replaces it.
            sendStatus(DownloadState.Start)
            val request = if (!rangeError) {
                Log.d(TAG, "download===========14")
                // For example, rangStart 4000 with a stored size of 10000 sends
                // "bytes=4000-10000". A stored size of 0 sends "bytes=4000-". If the server
                // ignores the range and answers 200, saveFile restarts the count and overwrites
                // the temp file.
                Request.Builder()
                    .addHeader("RANGE", "bytes=$rangStart-${if (rangEnd > 0) rangEnd else ""}")
                    .url(downloadInfo.url)
                    .tag(downloadInfo.url)
                    .build()
            } else {
                Request.Builder()
                    .url(downloadInfo.url)
                    .tag(downloadInfo.url)
                    .build()
            }
            val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()
            val call: Call = okHttpClient.newCall(request)
            // enqueue returns at once and runs the call on OkHttp's own threads. The callbacks are
            // not suspend functions, so they launch back onto downloadCoroutineScope in order to
            // call sendStatus or saveFile.
            call.enqueue(object : Callback {
                // 下载失败回调
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("DOWNLOAD", "onFailure=====${e.message}")
                    // If the scope was cancelled in the meantime, by stop or cancel for example,
                    // this launch does not run and no Error is emitted.
                    downloadCoroutineScope.launch {
                        sendStatus(
                            status = DownloadState.Error(
                                DownloadThrowable(
                                    DownloadErrorCode.NETWORK.code,
                                    e.message ?: ""
                                )
                            )
                        )
                    }
                }

                // 下载成功
                override fun onResponse(call: Call, response: Response) {
                    // isSuccessful covers all 2xx codes, so both 200 and 206 reach saveFile.
                    // saveFile closes the response in its finally block.
                    if (response.isSuccessful) {
                        downloadCoroutineScope.launch {
                            saveFile(response)
                        }
                    } else {
                        // A non-2xx reply closes the response here and reports the HTTP code and
                        // message as the error.
                        response.close()
                        downloadCoroutineScope.launch {
                            sendStatus(status = DownloadState.Error(DownloadThrowable(response.code, response.message)))
                        }
                    }
                }
            })
        }
    }

    internal suspend fun sendStatus(status: DownloadState) {
        mutex.withLock {
            // A Progress arriving after Pause, AppPause or Cancel is dropped, so a read loop still
            // finishing its current chunk cannot overwrite that state. The mutex keeps currentState and
            // the emitted value in step when several coroutines report at once.
            if (status is DownloadState.Progress && (this.currentState is DownloadState.Pause ||
                    this.currentState is DownloadState.AppPause || this.currentState is DownloadState.Cancel)
            ) {
                return
            }
            this.currentState = status
            this._state.emit(status)
        }
    }

    /**
     * Exposes the read-only flow. A new collector first receives the current state, then each
     * later change.
     */
    fun state(): Flow<DownloadState> {
        return state
    }

    /**
     * Makes sure a live scope exists so that AppPause is reported even after an earlier stop. It
     * then cancels that scope, which stops the saveFile loop at its next isActive check and keeps
     * the partial temp file for resuming.
     */
    fun appPause() {
        if (!downloadCoroutineScope.isActive) {
            downloadCoroutineScope = DownloadCoroutineScope()
        }
        downloadCoroutineScope.launch {
            sendStatus(DownloadState.AppPause)
            downloadCoroutineScope.cancel()
        }
    }

    /**
     * Always replaces the scope before calling download(). After appPause the state is AppPause,
     * so download() proceeds and resumes from the temp file. While the state is still Start or
     * Progress, download() returns without doing anything.
     */
    fun appResume() {
        downloadCoroutineScope = DownloadCoroutineScope()
        download()
    }

    /**
     * Launches on the current scope. If that scope is already inactive, for example after an
     * earlier stop or cancel, the launch does not run and Pause is not reported.
     */
    fun stop() {
        downloadCoroutineScope.launch {
            sendStatus(DownloadState.Pause)
            downloadCoroutineScope.cancel()
        }
    }

    /**
     * Removes the temp file and temp record before reporting Cancel, so a later download() finds
     * no temp record and starts over. The history record and any finished file stay.
     */
    fun cancel() {
        downloadCoroutineScope.launch {
            deleteTempFile()
            DownloadStorageProvide.deleteDownloadTask(context, downloadInfo.type, downloadInfo.primaryKey)
            sendStatus(DownloadState.Cancel)
            downloadCoroutineScope.cancel()
        }
    }

    /**
     * Reads currentState without taking the mutex.
     */
    fun currentState(): DownloadState {
        return this.currentState
    }

    /*
     * 保存文件
     * @param response 下载响应
     */
    private suspend fun saveFile(response: Response) {
        // Runs on downloadCoroutineScope with an open response. A completed read writes or updates
        // the history, deletes the temp record, reports Progress 100 and then Success with the
        // renamed file. Socket errors re-enter download() as a retry, and other exceptions report
        // WRITE_FILE_ERROR_CODE. The finally block closes the stream and the response on every
        // path.
        var fos: FileOutputStream? = null
        try {
            var file: File
            var inputStream: InputStream? = null
            val buf = ByteArray(8192)
            var len = -1
            // Any non-206 code means the body is the whole file, for example 200 from a server
            // that ignored Range, so counting restarts from zero.
            if (response.code != 206) {
                currentLength = 0L
            }
            lastDownloadTime = System.currentTimeMillis()
            lastDownloadBytes = currentLength
            val body = response.body
            // For a resumed request the body holds only the remaining bytes, so the bytes already
            // on disk are added back. For example, a 4000-byte temp file and a 6000-byte body give
            // a total of 10000. A body without a length (-1, chunked) leaves the total unknown (0)
            // until it has been read.
            val contentLength = body?.contentLength() ?: 0
            var total = if (contentLength < 0) 0L else contentLength + currentLength
            // The temp record is inserted only when none exists. Its size is therefore the total
            // from the first response, which download() later reads back as rangEnd. On a resume
            // the existing record is kept unchanged.
            val download = DownloadStorageProvide.getDownloadTask(
                context,
                downloadInfo.type,
                downloadInfo.primaryKey
            )
            //首先第一次插入数据库
            if (download == null) {
                val newDownloadTemp = DownloadTemp(
                    url = downloadInfo.url,
                    targetPath = downloadInfo.targetPath,
                    fileName = getFileTmpName(downloadInfo.fileName),
                    primaryKey = downloadInfo.primaryKey,
                    type = downloadInfo.type,
                    size = total,
                    version = downloadInfo.version,
                )
                DownloadStorageProvide.insertDownloadTask(context, newDownloadTemp)
            }

            inputStream = body?.byteStream()
            file = File(downloadInfo.targetPath, getFileTmpName(downloadInfo.fileName))
            // Append mode is used for a 206 response so that resumed bytes follow those already in
            // the temp file; a full body replaces the temp file.
            fos = FileOutputStream(file, response.code == 206)
            val bis = BufferedInputStream(inputStream, 8192)
            // isActive is checked before each read. A cancelled scope therefore ends the loop
            // after the current chunk of at most 8192 bytes has been written.
            while (downloadCoroutineScope.isActive && bis.read(buf, 0, buf.size).also { len = it } != -1) {
                fos.write(buf, 0, len) //把数据写入了磁盘空间
                // For example, a total of 10000 with 4500 bytes written gives progress 45. With an
                // unknown total (0), progress stays 0 until completion.
                currentLength += len
                // 计算进度
                val progress = if (total > 0) currentLength * 100 / total else 0L
                // The speed is sampled at most every 300 ms. For example, 150000 bytes in 500 ms
                // gives 150000 / 500 = 300, then × 1000 = 300000 B/s. Dividing before multiplying
                // drops sub-byte-per-millisecond remainders, so a rate under 1000 B/s shows as 0.
                val currentTime = System.currentTimeMillis()
                // 超过300毫秒才做更新
                if (lastDownloadTime != 0L && currentTime - lastDownloadTime >= 300) {
                    // 每秒速度 B/s
                    speed = ((currentLength - lastDownloadBytes) / (currentTime - lastDownloadTime)) * 1000
                    // sendStatus discards this Progress if the state is already Pause, AppPause or
                    // Cancel.
                    sendStatus(
                        status = com.sh.core.download.DownloadState.Progress(
                            progress = progress,  // 0~100
                            speed = speed, // byte/s
                            totalSize = total, // byte
                            currentSize = currentLength // byte
                        )
                    )
                    // The window moves only after a report, so each sample covers at least 300 ms
                    // of data.
                    lastDownloadTime = currentTime
                    lastDownloadBytes = currentLength
                }
            }

            fos.flush()
            fos.close() //关闭资源
            // A paused or cancelled task returns here with the temp file and temp record left in
            // place. No history is written and Success is not reported, which leaves the download
            // resumable.
            if (!downloadCoroutineScope.isActive) {
                return
            }
            // For a body without a length, the total becomes the number of bytes actually written.
            if (total == 0L) total = currentLength

            //保存到数据库中去
            val downloadHistory =
                DownloadStorageProvide.getDownloadHistory(context, downloadInfo.type, downloadInfo.primaryKey)
            // Recording the new version and size lets a later download() of the same version, with
            // the file still present, short-circuit to Success.
            if (downloadHistory == null) {
                DownloadStorageProvide.insertDownloadHistory(
                    context = context,
                    download = Download(
                        url = downloadInfo.url,
                        targetPath = downloadInfo.targetPath,
                        fileName = downloadInfo.fileName,
                        primaryKey = downloadInfo.primaryKey,
                        type = downloadInfo.type,
                        size = total,
                        version = downloadInfo.version,
                        updateTime = System.currentTimeMillis()
                    )
                )
            } else {
                DownloadStorageProvide.updateDownloadHistory(
                    context,
                    downloadHistory.copy(
                        targetPath = downloadInfo.targetPath,
                        fileName = downloadInfo.fileName,
                        size = total,
                        version = downloadInfo.version,
                        updateTime = System.currentTimeMillis()
                    )
                )
            }

            // The temp record is deleted only after the history is saved. A failure between these
            // steps leaves the record in place for the next run.
            DownloadStorageProvide.deleteDownloadTask(context, downloadInfo.type, downloadInfo.primaryKey)
            sendStatus(
                status = com.sh.core.download.DownloadState.Progress(
                    progress = 100,  // 0~100
                    speed = speed, // byte/s
                    totalSize = total, // byte
                    currentSize = currentLength // byte
                )
            )
            // Renames "name.tmp" to "name" in the target directory. If the rename does not produce
            // the file, the temp file is reported instead.
            val resultFile = updateFile(file, downloadInfo.targetPath)
            sendStatus(DownloadState.Success(file = resultFile))
        } catch (exception: Exception) {
            exception.printStackTrace()
            when (exception) {
                is SocketException, is SocketTimeoutException -> {
                    // The retry is immediate, with no limit or delay in this code. download()
                    // resumes from the temp file's current length, provided the temp record's
                    // version still matches.
                    retryDownload = true
                    download()
                }
                else -> {
                    Log.e("DOWNLOAD", "catch=====$exception")
                    sendStatus(
                        status = DownloadState.Error(
                            DownloadThrowable(
                                DownloadErrorCode.WRITE_FILE_ERROR_CODE.code,
                                exception.message ?: "",
                                exception
                            )
                        )
                    )
                }
            }
        } finally {
            // fos may already be closed above; closing a closed FileOutputStream has no effect.
            // response.close() releases the connection whether or not the body was fully read.
            fos?.close()
            response.close()
        }

    }

    /**
     * Strips everything from the last dot onwards. For example, "video.mp4.tmp" becomes
     * "video.mp4". That works because getFileTmpName always appends ".tmp".
     */
    private fun updateFile(tempFile: File, targetParent: String): File {
        val newFilename = tempFile.name.substring(0, tempFile.name.lastIndexOf("."))
        val resultFile = File(targetParent + File.separator + newFilename)
        tempFile.renameTo(resultFile)
        return if (resultFile.exists()) {
            resultFile
        } else {
            tempFile
        }
    }

    /**
     * Removes only the file. Callers delete the temp record separately, through
     * deleteDownloadTask.
     */
    private fun deleteTempFile() {
        val tempFile = File(downloadInfo.targetPath + File.separator + getFileTmpName(downloadInfo.fileName))
        if (tempFile.exists()) {
            tempFile.delete()
        }
    }

    /**
     * The single source of the temp name, used by download(), saveFile, deleteTempFile and,
     * through its suffix, updateFile.
     */
    private fun getFileTmpName(fileName: String): String {
        return "$fileName.tmp"
    }

    /**
     * Each instance owns one SupervisorJob, so a failing child does not cancel its siblings. The
     * getter builds a new context on every access, but in a CoroutineContext sum the right-hand
     * Job replaces the fresh Job(). That makes job the effective Job, and it is what cancel() and
     * isActive act on.
     */
    class DownloadCoroutineScope : CoroutineScope {
        private val job = SupervisorJob()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO + Job() + job
    }
}
