/*
 * Extracts .zip archives and zstd-compressed tar (.tzst) archives into a target directory,
 * reporting progress, completion and failure through an optional DecompressCallback. decompress
 * picks the path by lowercase extension: zip goes to unzip, while tzst opens a FileInputStream and
 * hands it to decompressZSTD. Both extraction loops pass each entry name through resolveEntryFile
 * before writing, and feed reportProgress with the count from a CountingInputStream around the raw
 * input, at most once per extra MiB, then send a final 100% report and success. A Throwable raised
 * inside either try block, including resolveEntryFile's IOException, goes to callback.error
 * instead of propagating.
 */
package com.sh.bridge.util

import android.util.Log
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.zstandard.ZstdCompressorInputStream
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * 文件解压工具类
 */
object FileCompressUtil {

    private const val ZSTD = "tzst"
    private const val ZIP = "zip"
    private const val TAG = "FileCompressUtil"

    /**
     * 判断文件是否可解压
     */
    fun canDecompress(file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        val ext = file.extension.lowercase()
        return ext == ZIP || ext == ZSTD
    }

    /**
     * 解压文件，自动判定文件后缀名
     * @param file 压缩文件
     * @param targetPath 解压后文件存放的目标路径
     * @param callback 回调
     */
    fun decompress(
        file: File,
        targetPath: String,
        callback: DecompressCallback? = null
    ) {
        // A missing file returns without any callback, and so does an extension other than zip or
        // tzst.
        if (!file.exists()) {
            return
        }
        val ext = file.extension.lowercase()
        if (ext == ZIP) {
            unzip(file, targetPath, callback)
        } else if (ext == ZSTD) {
            val inputStream = FileInputStream(file)
            decompressZSTD(inputStream, targetPath, callback)
        }
    }

    /**
     * 解压压缩包
     * @param zipFile 压缩文件
     * @param targetPath 解压后文件存放的目标路径
     * @param callback 回调
     */
    fun unzip(
        zipFile: File,
        targetPath: String,
        callback: DecompressCallback? = null
    ) {
        if (!zipFile.exists()) {
            return
        }
        val ext = zipFile.extension.lowercase()
        // The extension is checked again because unzip is public and may be called directly; a
        // non-zip name returns silently.
        if (ext != ZIP) {
            return
        }

        val fileStream = FileInputStream(zipFile)
        // The bytes still available before reading are the denominator for progress; if that is 0,
        // reportProgress sends nothing, but success still fires.
        val totalBytes = fileStream.available().toLong()
        val updateProgress: (current: Long) -> Unit = {
            reportProgress(totalBytes, callback, it)
        }
        // The counter sits below the buffer, so it counts compressed bytes pulled from the file,
        // including read-ahead, not bytes written out.
        val countingStream = CountingInputStream(fileStream)
        val bufferedStream = BufferedInputStream(countingStream)
        try {
            ZipInputStream(bufferedStream).use { zipInput ->
                var lastReportedProgress = 0L
                var entry: ZipEntry? = zipInput.nextEntry
                while (entry != null) {
                    val entryFile = resolveEntryFile(targetPath, entry.name)

                    if (entry.isDirectory) {
                        entryFile.mkdirs()
                    } else {
                        val parent = entryFile.parentFile
                        parent?.mkdirs()
                        // Copying stops when ZipInputStream signals the end of the current entry,
                        // so each file receives only its own data.
                        entryFile.outputStream().use { output ->
                            zipInput.buffered().copyTo(output)
                        }
                    }

                    // Progress is checked once per entry, so many small entries build up until
                    // 1,048,576 more bytes have been counted since the last report.
                    val readBytes = countingStream.count
                    // 只有进度增加超过1MB才回调
                    if (readBytes - lastReportedProgress >= 1024 * 1024) {
                        lastReportedProgress = readBytes
                        updateProgress(readBytes)
                    }

                    entry = zipInput.nextEntry
                }
                zipInput.closeEntry()
                // The final report uses totalBytes, so the listener always ends at 100.0 whatever
                // the last throttled value was.
                updateProgress(totalBytes)
                callback?.success()
            }
        } catch (e: Throwable) {
            // With a null callback, the failure is dropped silently.
            callback?.error(e)
        } finally {
            // 关闭给定的流
            bufferedStream.close()
            fileStream.close()
        }
    }

    /**
     * Rejects entry names whose canonical path leaves baseDir. For example, baseDir "/data/out"
     * and name "../x" resolve to "/data/x", which lacks the "/data/out/" prefix, so an IOException
     * is thrown.
     */
    private fun resolveEntryFile(baseDir: String, name: String): File {
        val basePath = File(baseDir + File.separator).canonicalPath
        val entryFile = File(baseDir + File.separator + name)
        val entryPath = entryFile.canonicalPath
        // The separator is appended so that a sibling such as "/data/outside" does not pass as
        // being inside "/data/out".
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // An entry that resolves to the base directory itself, such as ".", is accepted.
        if (entryPath != basePath && !entryPath.startsWith(prefix)) {
            throw IOException("Entry is outside of the target dir: $name")
        }
        // The returned File keeps the joined, non-canonical path, not entryPath.
        return entryFile
    }

    private fun reportProgress(
        totalBytes: Long,
        callback: DecompressCallback?,
        current: Long
    ) {
        if (totalBytes > 0) {
            // Yields a percentage truncated to two decimals: current 1,048,576 of total 3,000,000
            // gives 0.3495…, times 10000 is 3495.25, truncated to 3495, then 34.95.
            val progress = (current * 1.0 / totalBytes * 10000).toInt() / 100.0
            callback?.progress(progress)
        }
    }

    /**
     * 解压 Zstandard 压缩包
     * @param inputStream 输入流
     * @param outputDir 目标路径
     * @param callback 解压回调
     */
    fun decompressZSTD(
        inputStream: InputStream,
        outputDir: String,
        callback: DecompressCallback? = null
    ) {
        try {
            // The available bytes of the caller's stream serve as the denominator; for the
            // FileInputStream from decompress, that is the remaining file length.
            val totalBytes = inputStream.available().toLong()
            val updateProgress: (current: Long) -> Unit = {
                reportProgress(totalBytes, callback, it)
            }
            // 包装输入流以统计读取的字节数
            CountingInputStream(inputStream).use { countingStream ->
                // 创建一个Zstandard解压缩流
                ZstdCompressorInputStream(countingStream).use { zstCompressorStream ->
                    // 创建一个Tar流来解压缩ZST流
                    TarArchiveInputStream(zstCompressorStream).use { tar ->
                        // 读取Tar流中的所有条目
                        var lastReportedProgress = 0L
                        var entry = tar.nextEntry
                        while (entry != null) {
                            if (entry.isDirectory) {
                                val targetDir = resolveEntryFile(outputDir, entry.name)
                                // A directory that cannot be created is only logged, and
                                // extraction continues with the next entry.
                                if (!targetDir.exists() && !targetDir.mkdirs()) {
                                    Log.w(TAG, "无法创建目录: ${targetDir.absolutePath}")
                                }
                            } else {
                                // 确保父目录存在
                                val targetFile = resolveEntryFile(outputDir, entry.name)
                                val parentDir = targetFile.parentFile
                                // If the parent cannot be created, the entry's data is not read,
                                // and the next nextEntry call moves past it.
                                if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                                    Log.w(TAG, "无法创建父目录: ${parentDir.absolutePath}")
                                } else {
                                    FileOutputStream(targetFile).use { fos ->
                                        BufferedOutputStream(fos).use { bos ->
                                            val buffer = ByteArray(8192)
                                            var len = 0
                                            // read returns -1 at the end of the current tar entry,
                                            // so each file gets only its own bytes.
                                            while (tar.read(buffer).also { len = it } != -1) {
                                                bos.write(buffer, 0, len)

                                                // The count is of compressed bytes consumed by the
                                                // zstd decoder, so progress follows input consumed
                                                // rather than output written.
                                                val readBytes = countingStream.count
                                                // 只有进度增加超过1MB才回调
                                                if (readBytes - lastReportedProgress >= 1024 * 1024) {
                                                    lastReportedProgress = readBytes
                                                    updateProgress(readBytes)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            entry = tar.nextEntry
                        }
                        updateProgress(totalBytes)
                        callback?.success()
                    }
                }
            }
        } catch (e: Throwable) {
            callback?.error(e)
        }
    }
}
