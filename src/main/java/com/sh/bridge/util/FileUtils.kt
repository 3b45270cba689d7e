/*
 * Helpers for local file work on Android: unpacking zip archives into a folder, listing and
 * finding files one folder level deep, deleting, renaming and copying files and folders, copying
 * an asset into a folder, looking up MIME types, and writing small binary records. The methods
 * keep no state and can be called in any order; deleteDir reuses deleteFile and itself.
 * copyAssetsFile and copyFile catch and print exceptions, so their callers must check the result
 * file themselves. unzip and the two write methods pass IOException on to the caller.
 */
package com.sh.bridge.util

import android.content.Context
import android.nfc.FormatException
import android.webkit.MimeTypeMap
import com.sh.bridge.util.hotfix.BufferWriter
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtils {

    private val TAG = FileUtils::class.java.simpleName

    /**
     * 解压缩.zip文件到指定路径
     * @param zipFile zip文件
     * @param targetPath 解压后文件路径
     */
    @Throws(IOException::class)
    fun unzip(zipFile: File, targetPath: String) {
        // A missing archive or a name whose last extension is not zip in any letter case returns
        // silently: "pack.ZIP" is unpacked, "pack.zip.bak" is not.
        if (!zipFile.exists() || zipFile.extension.lowercase() != "zip") return

        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zis ->
            var entry: ZipEntry? = zis.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    // The entry name may hold folders, such as "img/a.png", so the file can land
                    // in a subfolder of targetPath.
                    val file = File(targetPath + File.separator + entry.name)
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else if (file.canonicalPath.startsWith(File(targetPath).canonicalPath + File.separator)) {
                        // 仅解压位于目标目录内的条目
                        file.parentFile?.mkdirs() // 创建父文件夹
                        // Each entry's file is opened anew and overwrites any existing file of the
                        // same name.
                        FileOutputStream(file).use { fos ->
                            zis.buffered().copyTo(fos) // 将 zip 中的内容直接写入文件
                        }
                    }
                }
                // Advancing ends the current entry's data, so the next copy starts at the next
                // entry.
                entry = zis.nextEntry // 获取下一个 zip 文件条目
            }
            zis.closeEntry()
        }
    }

    /**
     * 列出指定路径下扩展名匹配的文件(不递归子文件夹)
     * @param targetPath 路径
     * @param extension 文件扩展名
     * @return 返回路径文件列表
     */
    fun findFileByExtension(targetPath: String, extension: String): List<String> {
        // No recursion: only direct children are checked, and the result is empty when targetPath
        // is not a directory or cannot be listed.
        val file = File(targetPath)
        val result = mutableListOf<String>()
        if (file.isDirectory) {
            file.listFiles()?.forEach { f ->
                if (f.extension.lowercase() == extension) {
                    // Only the lowercased file extension is compared, so the caller must pass the
                    // extension lowercase and without the dot, such as "mp4"; "a.MP4" then
                    // matches, but an argument of ".mp4" matches nothing.
                    result.add(f.absolutePath)
                }
            }
        }
        return result
    }

    /**
     * 获得文件的mimeType ("video/mp4")
     * @param file 文件
     * @return mimeType
     */
    fun getMimeType(file: File): String? {
        val extension = file.extension.lowercase(Locale.ROOT)
        // Returns null when MimeTypeMap knows no type for the extension.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /**
     * 根据文件全路径删除文件
     * @param path 文件全路径
     */
    fun deleteFile(path: String) {
        val file = File(path)
        // The delete result is ignored, so a failed delete gives the caller no signal.
        if (file.exists()) file.delete()
    }

    /**
     * 根据文件所在的目录全路径删除文件夹内所有文件
     * @param path 文件全路径
     */
    fun deleteDir(path: String): Boolean {
        val dir = File(path)
        if (!dir.exists() || !dir.isDirectory)
            return false

        // Children go first, depth-first, because File.delete removes only an empty directory; the
        // children's results are ignored, so a child that stays makes the final delete return
        // false.
        dir.listFiles()?.forEach { file ->
            if (file.isDirectory)
                deleteDir(file.absolutePath)
            else
                deleteFile(file.absolutePath)
        }
        return dir.delete()
    }

    /**
     * 根据文件所在的目录全路径修改文件名称
     * @param oldPath 原文件全路径
     * @param newPath 新的文件全路径
     */
    fun rename(oldPath: String, newPath: String): Boolean {
        val old = File(oldPath)
        val new = File(newPath)
        // Returns false when the source does not exist; otherwise the result of File.renameTo is
        // returned.
        if (old.exists()) return old.renameTo(new)
        return false
    }

    /**
     * 复制assets文件到指定目录
     * @param context Context
     * @param assetsPath assets路径
     * @param fileName 文件名
     * @param targetPath 复制到文件夹路径
     */
    fun copyAssetsFile(context: Context, assetsPath: String, fileName: String, targetPath: String) {
        val cacheDir = File(targetPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // The copy is named by fileName, not by the asset's own name, and replaces any file
        // already there.
        val renderPath = File(cacheDir,fileName)
        try {
            context.assets.open(assetsPath).use { inputStream ->
                FileOutputStream(renderPath).use { outputStream ->
                    val buffer = ByteArray(1024)
                    while (true) {
                        val read = inputStream.read(buffer)
                        // A read of -1 marks the end of the asset and stops the loop.
                        if (read <= 0) break
                        outputStream.write(buffer, 0, read) // 将内容复制到文件
                    }
                    outputStream.flush() // 确保所有数据写入文件
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, so the caller cannot tell a partial or missing copy from
            // a good one.
            e.printStackTrace()
        }
    }

    /**
     * 递归删除目录中的文件(保留文件夹)
     * @param directory 目录
     */
    fun clearDirectory(directory: File) {
        // 检查是否是文件夹
        if (directory.exists() && directory.isDirectory) {
            // 列出目录中的所有文件和子文件夹
            val files = directory.listFiles()
            if (files != null) {
                for (file in files) {
                    // Subfolders are cleared but kept, so the tree of folders stays even when
                    // every folder in it becomes empty.
                    if (file.isDirectory) {
                        // 递归清理子文件夹
                        clearDirectory(file)
                    } else {
                        // 删除文件
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * 根据文件夹路径和文件名查找(不包含文件扩展名)
     * @param dirPath 文件夹路径
     * @param fileName 文件名(不包含文件扩展名)
     * @return 返回文件路径(没找到文件返回空)
     */
    fun findFile(dirPath: String, fileName: String): String {
        if (dirPath.isEmpty()) {
            return ""
        }
        val dir = File(dirPath)
        if (dir.exists() && dir.isDirectory) {
            dir.listFiles()?.forEach { file ->
                if (file.nameWithoutExtension == fileName)
                    // Returns the first child whose name minus its last extension matches;
                    // "a.tar.gz" is compared as "a.tar". Folders can match too, and with both
                    // "a.png" and "a.jpg" present, which one is returned depends on listFiles
                    // order.
                    return file.absolutePath
            }
        }
        // An empty string, not null, means nothing was found.
        return ""
    }

    /**
     * 复制文件
     * @param sourcePath 源文件
     * @param destPath 目的文件路径
     */
    fun copyFile(sourcePath: String, destPath: String) {
        // A missing source returns without creating destPath; an existing destPath is overwritten.
        if (!File(sourcePath).exists()) return
        try {
            FileInputStream(sourcePath).use { fis ->
                FileOutputStream(destPath).use { fos ->
                    fis.copyTo(fos)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 写入文件信息
     * @param filePath 数据文件路径
     * @param dataFileCRC 数据文件的crc值
     * @param dataFileSize 数据文件的大小
     */
    @Throws(FormatException::class, IOException::class)
    fun writeInfoToFile(filePath: String, dataFileCRC: String, dataFileSize: Long) {
        // 初始化 BufferWriter
        val bufferWriter = BufferWriter(1024)
        // The file is overwritten with the CRC string first and the 64-bit size after it, so a
        // reader must take them in that order.
        FileOutputStream(filePath).use { fos ->
            bufferWriter.clear()

            // 写入 dataFileCRC (UTF-8)
            bufferWriter.writeUTF8(dataFileCRC)

            // 写入 dataFileSize (Int64)
            bufferWriter.writeInt64(dataFileSize)

            // 将 BufferWriter 中的数据写入文件流
            bufferWriter.writeToStream(fos)

            // 确保所有数据都被写入磁盘
            fos.flush()
        }
    }

    /**
     * 写入字符串到二进制文件(写入字符串长度+字符串内容)
     * @param filePath 文件路径
     * @param text 写入的字符串信息
     */
    @Throws(IOException::class)
    fun writeStringToBinaryFile(filePath: String, text: String) {

        FileOutputStream(filePath).use { fos ->
            // 将字符串转换为 UTF-8 字节数组
            val infoBytes = text.toByteArray(StandardCharsets.UTF_8)

            // 使用 ByteBuffer 写入数据
            val buffer = ByteBuffer.allocate(4 + infoBytes.size) // 4 字节用于 Int32
            // ByteBuffer is big-endian by default, so "abc" is written as 00 00 00 03 61 62 63;
            // the length counts UTF-8 bytes, not characters, so "中" gives a length of 3.
            buffer.putInt(infoBytes.size) // 写入字符串长度
            buffer.put(infoBytes) // 写入字符串内容

            // flip sets the limit to the bytes written and the position to 0; without it the
            // channel would see nothing left to write.
            buffer.flip() // 准备读取，重置位置
            fos.channel.write(buffer) // 写入到文件

            // 确保所有数据都被写入磁盘
            fos.flush()
        }
    }
}
