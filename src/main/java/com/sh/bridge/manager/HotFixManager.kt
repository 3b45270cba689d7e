/*
 * Downloads one hot-fix archive, unpacks it and files its contents into a local cache laid out by
 * content hash, reporting progress to callbacks the caller registers. The caller sets the URL,
 * archive path and two package versions with initHotFix and the callbacks with
 * setDownloadListener; both must happen before startGameHotFix or downloadZip. The download task's
 * state flow drives the steps: progress events, then on success extraction, then analysisJsonFiles
 * for DefaultPackage and then ResZJMS, then cleanup and onHotFixComplete. All three phases write
 * the shared currentProcess, which setDownloadStatus passes to the listener with a HotFixProcess
 * phase.
 */
package com.sh.bridge.manager

import android.util.Log

import com.sh.bridge.cache.NetworkTypeCache
import com.sh.bridge.consts.DownloadType
import com.sh.bridge.consts.LocalFilePath
import com.sh.bridge.ui.component.NetworkType
import com.sh.bridge.util.DecompressCallback
import com.sh.bridge.util.FileCompressUtil
import com.sh.bridge.util.FileUtils
import com.sh.bridge.util.joinUrl
import com.sh.core.base.ToastData
import com.sh.core.download.DownloadInfo
import com.sh.core.download.DownloadState
import com.sh.core.download.DownloadStorageProvide
import com.sh.core.download.DownloadTask
import com.sh.core.download.MultiDownloadManager
import com.sh.core.flowbus.postEventValue
import com.sh.core.ktx.formatByteToRightUnit
import com.sh.core.utils.GlobalApp

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

object HotFixManager {
    private var rootUrl: String = ""
    /**
     * Passed through joinUrl to give the download URL, and that same value also keys the stored
     * task and history records that are deleted after a successful install.
     */
    var zipPath: String = ""
    /**
     * Picks which manifest is read: PackageManifest_DefaultPackage_<version>.json inside the
     * extracted DefaultPackage folder. ResZJMSVersion does the same for ResZJMS.
     */
    var DefaultPackageVersion: String = ""

    var ResZJMSVersion: String = ""
    /**
     * Install roots: analysisJsonFiles writes CacheBundleFiles, CacheRawFiles and ManifestFiles
     * under these.
     */
    private val defaultPackagePath =
        LocalFilePath.HOT_FIX_PATH + "${File.separator}DefaultPackage"

    private val resZJMSPath =
        LocalFilePath.HOT_FIX_PATH + "${File.separator}ResZJMS"
    /**
     * Holds a plain-text version string that this object writes and reads but never compares
     * itself.
     */
    private val hotFixVersionPath =
        LocalFilePath.HOT_FIX_PATH + "${File.separator}hotFix.version"

    /**
     * Only stores the values; nothing is validated or downloaded here.
     */
    fun initHotFix(
        rootUrl: String,
        zipPath: String,
        DefaultPackageVersion: String,
        ResZJMSVersion: String
    ) {
        this.rootUrl = rootUrl
        this.zipPath = zipPath
        this.DefaultPackageVersion = DefaultPackageVersion
        this.ResZJMSVersion = ResZJMSVersion
    }

    fun writeVersionToFile(version: String) {
        val file = File(hotFixVersionPath)
        if (file.exists()) {
            file.delete()
        }
        file.writeText(version)
    }

    /**
     * Returns an empty string both when the file is absent and when reading it throws.
     */
    fun readVersionFromFile(): String {
        if (!File(hotFixVersionPath).exists()) return ""
        return try {
            File(hotFixVersionPath).readText()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * These lateinit callbacks are read without checks, so using them before setDownloadListener
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadStateListener: (Long, Long, Long, HotFixProcess) -> Unit
    internal lateinit var onDownloadSpeed: (String) -> Unit
    internal lateinit var onHotFixComplete: () -> Unit
    private lateinit var onNetworkHint: (Long) -> Unit
    fun setDownloadListener(
        downloadStateListener: (Long, Long, Long, HotFixProcess) -> Unit,
        onHotFixComplete: () -> Unit,
        onDownloadSpeed: (String) -> Unit,
        onNetworkHint: (Long) -> Unit
    ) {
        this.downloadStateListener = downloadStateListener
        this.onHotFixComplete = onHotFixComplete
        this.onDownloadSpeed = onDownloadSpeed
        this.onNetworkHint = onNetworkHint
    }

    /**
     * Only Wi-Fi starts the download; any other network type calls onNetworkHint with 0 and
     * returns. downloadZip itself is public and does no network check.
     */
    fun startGameHotFix() {
        if (NetworkTypeCache.currentNetworkType != NetworkType.WIFI) {
            onNetworkHint.invoke(0)
            return
        }
        downloadZip()
    }


    /**
     * One value shared by all phases: download percent, extraction progress, then 0–100 analysis
     * progress.
     */
    internal var currentProcess = 0L

    private val downloadZipFilesCoroutineScope by lazy {
        CoroutineScope(
            SupervisorJob() +
                    Dispatchers.Main + Dispatchers.IO
        )
    }

    /**
     * Starts or joins the HOT_FIX download and collects its state in this object's scope.
     */
    fun downloadZip() {
        val task: DownloadTask = MultiDownloadManager.getInstance().download(
            GlobalApp.get(),
            coroutine = downloadZipFilesCoroutineScope,
            DownloadInfo(
                url = joinUrl(zipPath),
                folder = LocalFilePath.COMPRESSED_FILES_PATH,
                filename = joinUrl(zipPath),
                type = DownloadType.HOT_FIX.type
            )
        )
        downloadZipFilesCoroutineScope.launch {
            // Success triggers the whole install chain; Progress is forwarded; every other state
            // is only logged.
            task.state().collect {
                when (it) {
                    is DownloadState.Success -> {
                        setDownloadStatus(HotFixProcess.UNZIP)
                        val file = it.file
                        // A null file or one FileCompressUtil rejects ends here, after the UNZIP
                        // status, with no error callback or toast.
                        if (file != null && FileCompressUtil.canDecompress(file)) {
                            if (!File(LocalFilePath.HOT_FIX_PATH).exists()) {
                                File(LocalFilePath.HOT_FIX_PATH).mkdirs()
                            }
                            // Extracts into the same folder the archive was downloaded to, so
                            // sourcePath in analysisJsonFiles points inside it.
                            FileCompressUtil.decompress(
                                file,
                                LocalFilePath.COMPRESSED_FILES_PATH,
                                object : DecompressCallback {
                                    override fun progress(progress: Double) {
                                        currentProcess = progress.toLong()
                                        setDownloadStatus(HotFixProcess.UNZIP)
                                    }

                                    // Both packages are processed in order, DefaultPackage first,
                                    // so the analysis progress climbs from 0 to 100 across the two
                                    // calls.
                                    override fun success() {
                                        try {
                                            val defaultPackageFilePath =
                                                "${LocalFilePath.COMPRESSED_FILES_PATH}${File.separator}DefaultPackage${File.separator}PackageManifest_DefaultPackage_${DefaultPackageVersion}.json"
                                            analysisJsonFiles(
                                                File(defaultPackageFilePath),
                                                HotFixFileType.DefaultPackage
                                            )
                                            val resZJMSFilePath =
                                                "${LocalFilePath.COMPRESSED_FILES_PATH}${File.separator}ResZJMS${File.separator}PackageManifest_ResZJMS_${ResZJMSVersion}.json"
                                            analysisJsonFiles(
                                                File(resZJMSFilePath),
                                                HotFixFileType.ResZJMS
                                            )
                                        } catch (e: Exception) {
                                            // Reports through the local error handler and returns
                                            // before cleanup, so the extracted files and the
                                            // download records stay in place.
                                            error(e)
                                            return
                                        }
                                        // Runs only after both packages are installed: removes the
                                        // extracted files, the stored task and history, and the
                                        // in-memory task, then signals completion.
                                        File(LocalFilePath.COMPRESSED_FILES_PATH).deleteRecursively()
                                        DownloadStorageProvide.deleteDownloadTask(
                                            GlobalApp.get(),
                                            type = DownloadType.HOT_FIX.type,
                                            url = joinUrl(zipPath)
                                        )

                                        DownloadStorageProvide.deleteDownloadHistory(
                                            GlobalApp.get(),
                                            type = DownloadType.HOT_FIX.type,
                                            url = joinUrl(zipPath)
                                        )
                                        MultiDownloadManager.getInstance().cancelTask(DownloadType.HOT_FIX.type,joinUrl(zipPath))
                                        onHotFixComplete.invoke()
                                    }

                                    // Deletes the downloaded archive so the next attempt fetches
                                    // it again, then shows an error toast.
                                    override fun error(e: Throwable) {
                                        if (file.exists()) file.delete()
                                        e.printStackTrace()
                                        // As for a map, the user is told; reopening the update page
                                        // downloads the archive again.
                                        GlobalApp.get().postEventValue(
                                            "Base.ShowToast", ToastData.Error("资源解压失败,请重新下载")
                                        )
                                    }

                                })
                        }
                    }
                    is DownloadState.Progress -> {
                        // Download progress goes to currentProcess; sizes and a per-second speed
                        // string go to the listeners.
                        currentProcess = it.progress
                        setDownloadStatus(HotFixProcess.DOWNLOAD,it.currentSize,it.totalSize)
                        onDownloadSpeed.invoke(formatByteToRightUnit(it.speed) + "/s")
                    }
                    else -> {
                        Log.d("TAG", "state=${it}")
                    }
                }
            }
        }
    }

    // 解析提取出来的json文件
    internal fun analysisJsonFiles(jsonFile: File, fileType: HotFixFileType) {
        // Reads one manifest's BundleList and copies each listed file from the extracted folder
        // into the hash-sharded cache under target, then moves the manifests and, for ResZJMS, the
        // catalog file.
        val target =
            if (fileType == HotFixFileType.DefaultPackage) defaultPackagePath else resZJMSPath
        val type =
            if (fileType == HotFixFileType.DefaultPackage) "DefaultPackage" else "ResZJMS"
        val sourcePath =
            "${LocalFilePath.COMPRESSED_FILES_PATH}${File.separator}${type}"
        val bundlePath = "${target}${File.separator}CacheBundleFiles"
        val rawPath = "${target}${File.separator}CacheRawFiles"
        // Counts every entry, skipped or not, so progress reaches its top even when entries are
        // skipped.
        var fileConmplete = 0
        if (!File(bundlePath).exists()) {
            File(bundlePath).mkdirs()
        }
        if (!File(rawPath).exists()) {
            File(rawPath).mkdirs()
        }
        // 读取JSON文件内容, 解析出BundleList数组
        val productArray = JSONArray()
        // Any read or parse failure leaves productArray empty; the exception only escapes when the
        // manifest file exists.
        try {
            val bundleListContent = jsonFile.readText()
            val bundleList = JSONObject(bundleListContent)
            val jsonArray = bundleList.getJSONArray("BundleList")
            for (i in 0 until jsonArray.length()) {
                productArray.put(jsonArray.getJSONObject(i))
            }
        }catch (e :Exception ){
            e.printStackTrace()
            // A package the bundle does not hold has no manifest; one that is there must parse.
            if (jsonFile.exists()) throw e
        }
        // DefaultPackage fills 0–50 and ResZJMS 50–100. For ResZJMS with 4 entries, after 3:
        // 3/4*100 = 75, /2 = 37, +50 = 87.
        currentProcess = if (fileType == HotFixFileType.ResZJMS) 50 else 0
        val beforeProcess = currentProcess
        setDownloadStatus(HotFixProcess.ANALYSIS_FILE)
        // 遍历文件列表
        for (i in 0 until productArray.length()) {
            val jsonObject = productArray.getJSONObject(i)
            // Entries without FileHash, or whose hash would resolve outside the three folders, are
            // not copied.
            if (jsonObject.has("FileHash") &&
                isHashPathInside(jsonObject.getString("FileHash"), sourcePath, bundlePath, rawPath)
            ) {
                val fileHash = jsonObject.getString("FileHash")
                // A missing FileCRC, FileSize or IsRawFile throws a JSONException here, which
                // reaches the catch in the decompress success handler.
                val fileCRC = jsonObject.getString("FileCRC")
                val fileSize = jsonObject.getLong("FileSize")
                val isRawFile = jsonObject.getBoolean("IsRawFile")
                // 基本规则，将RAWFILE和BUNDLE文件各自分开，然后按照哈希前两位分目录存放
                val productPath = if (isRawFile) {
                    "${rawPath}${File.separator}${fileHash.take(2)}${File.separator}${fileHash}"
                } else {
                    "${bundlePath}${File.separator}${fileHash.take(2)}${File.separator}${fileHash}"
                }
                // Entries go into a folder named by the first two hash characters, e.g. hash
                // "ab12..." lands in CacheBundleFiles/ab/ab12....
                if (!File(productPath).exists()) {
                    File(productPath).mkdirs()
                }
                // 判断数据文件存不存在或是否不完整，是的话就自行查找文件生成数据文件
                val dataPath = if (isRawFile) {
                    "${productPath}${File.separator}__data.rawfile"
                } else {
                    "${productPath}${File.separator}__data"
                }
                // A data file is rebuilt only if it is missing or shorter than FileSize; one of
                // equal or greater length is kept as is.
                if (!File(dataPath).exists()) {
                    generateFiles(
                        isRawFile,
                        sourcePath,
                        fileHash,
                        productPath,
                        fileCRC,
                        fileSize
                    )
                } else {
                    val size = File(dataPath).length()
                    if (size < fileSize) {
                        File(dataPath).delete()
                        generateFiles(
                            isRawFile,
                            sourcePath,
                            fileHash,
                            productPath,
                            fileCRC,
                            fileSize
                        )
                    }
                }
            }
            // Example: 2 of 5 DefaultPackage entries gives 2/5*100/2 = 20, plus 0.
            fileConmplete++
            currentProcess =
                ((fileConmplete.toFloat() / productArray.length()) * 100.0f).div(2).toLong()
            currentProcess += beforeProcess
            setDownloadStatus(HotFixProcess.ANALYSIS_FILE)
        }
        // 复制PackageManifest文件到manifest目录
        val mdf = "${target}${File.separator}ManifestFiles"
        // ManifestFiles is emptied on each run, so it holds only this run's manifests.
        if (!File(mdf).exists()) {
            File(mdf).mkdirs()
        } else {
            FileUtils.clearDirectory(File(mdf))
        }
        // Each file named PackageManifest* is copied to ManifestFiles and then deleted from the
        // source folder.
        for (file in File(sourcePath).walk()) {
            if (file.name.startsWith("PackageManifest")) {
                val sourceFilePath = "${sourcePath}${File.separator}${file.name}"
                FileUtils.copyFile(sourceFilePath, "${mdf}${File.separator}${file.name}")
                File(sourceFilePath).delete()
            }
        }

        // The catalog is replaced only when the archive carries one; otherwise the installed copy
        // stays.
        if (fileType == HotFixFileType.ResZJMS) {
            // ResZJMS需要复制catalog_cache.rawfile文件到文件夹中
            val catalogPathSource =
                "${sourcePath}${File.separator}catalog_cache.rawfile"
            val catalogPathTarget = "${target}${File.separator}catalog_cache.rawfile"
            val sourceFile = File(catalogPathSource)
            val targetFile = File(catalogPathTarget)
            if (sourceFile.exists()) {
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                FileUtils.copyFile(catalogPathSource, catalogPathTarget)
                // 然后删除源文件
                sourceFile.delete()
            }
        }
    }
    /**
     * True only if the hash, joined onto each of the three folders, still resolves inside that
     * folder after canonicalization; a hash with ".." segments fails.
     */
    private fun isHashPathInside(
        fileHash: String,
        sourcePath: String,
        bundlePath: String,
        rawPath: String
    ): Boolean {
        fun inside(base: String, path: String): Boolean {
            val basePath = File(base).canonicalPath
            return File(path).canonicalPath.startsWith(basePath + File.separator)
        }
        // Mirrors the sharded layout used for productPath, e.g. "ab/ab12..." for hash "ab12...".
        val subPath = "${fileHash.take(2)}${File.separator}${fileHash}"
        return inside(sourcePath, "${sourcePath}${File.separator}${fileHash}") &&
                inside(bundlePath, "${bundlePath}${File.separator}${subPath}") &&
                inside(rawPath, "${rawPath}${File.separator}${subPath}")
    }

    /**
     * Copies <hash>.rawfile to __data.rawfile or <hash>.bundle to __data, then writes FileCRC and
     * FileSize to __info next to it.
     */
    private fun generateFiles(
        isRawFile: Boolean,
        sourcePath: String,
        fileHash: String,
        productPath: String,
        fileCRC: String,
        fileSize: Long
    ) {
        if (isRawFile) {
            val srcRawFileName = "${sourcePath}${File.separator}${fileHash}${".rawfile"}"
            val dstRawFileName = "${productPath}${File.separator}__data${".rawfile"}"
            FileUtils.copyFile(srcRawFileName, dstRawFileName)
            FileUtils.writeInfoToFile("${productPath}${File.separator}__info", fileCRC, fileSize)
        } else {
            val srcBundleFileName = "${sourcePath}${File.separator}${fileHash}${".bundle"}"
            val dstBundleFileName = "${productPath}${File.separator}__data"
            FileUtils.copyFile(srcBundleFileName, dstBundleFileName)
            FileUtils.writeInfoToFile("${productPath}${File.separator}__info", fileCRC, fileSize)
        }
    }

    /**
     * Sizes default to 0, so only the DOWNLOAD phase reports real byte counts.
     */
    internal fun setDownloadStatus(
        statusProcess: HotFixProcess,
        downloadSize: Long = 0,
        totalSize: Long = 0,
    ) {
        downloadStateListener.invoke(currentProcess, downloadSize, totalSize, statusProcess)
    }
}
