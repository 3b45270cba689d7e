/*
 * Measures and clears the app's cache directories. The internal one is always handled, and the
 * external one only while external storage reports mounted. Sizes come from a recursive walk that
 * sums file lengths, and getMBSize turns the byte total into text. Clearing walks the same trees
 * and deletes files, leaving directories in place.
 */
package com.sh.core.manager

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object CacheDataManager {

    /*
    * 获取总的缓存大小
    */
    fun getTotalCacheSize(context: Context, isKB: Boolean = false): String {
        var cacheSize = getFolderSize(context.cacheDir) // /data/data/应用包名/cache目录
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) { //sd卡中的缓存目录
            cacheSize += getFolderSize(context.externalCacheDir!!)
        }
        return getMBSize(cacheSize.toDouble(), isKB)
    }

    /**
     * 清除所有缓存
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            deleteDir(
                context.externalCacheDir
            )
        }
    }

    /*
    * 删除目录下的内容，目录本身保留
    */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        if (dir.isDirectory) {
            // A null listing stops that branch. Recursion deletes files at every depth, while
            // directories at every level, nested ones included, are emptied but never deleted, so
            // a directory call returns false.
            val children = dir.list() ?: return false
            //递归删除目录中的子目录下
            for (i in children.indices) {
                deleteDir(File(dir, children[i]))
            }
            return false
        }
        //dir是文件，此时可直接删除
        return dir.delete()
    }

    /*
    * 获取文件夹大小
    */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // listFiles returns null for a non-directory or unreadable path, which counts as 0. An
            // exception keeps whatever was summed before it.
            val filesList = file.listFiles() ?: return 0
            for (i in filesList.indices) {
                // 如果下面还有文件，递归调用
                size = if (filesList[i].isDirectory) {
                    size + getFolderSize(filesList[i])
                } else {
                    size + filesList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /*
     * 转换文件大小，参数以字节为单位
     */
    fun getFormatSize(size: Double): String {
        // Steps down by 1024 per unit, with two decimals rounded half up. For example, 1536 bytes
        // gives "1.50K", and anything under 1024 bytes gives "0K".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0K"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return (BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "K")
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return (BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "M")
        }
        val teraBytes = gigaByte / 1024
        return if (teraBytes < 1) {
            (BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB")
        } else (BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB")
    }

    //字节换MB
    fun getMBSize(size: Double, isKB: Boolean = false): String {
        // Always answers in MB to one decimal; isKB only changes the text for totals under 1024
        // bytes. For example, 1572864 bytes gives "1.5MB" and 1500 bytes gives "0.0MB".
        val kiloByte: Double = size / 1024
        if (kiloByte < 1) {
            return if (isKB) "0KB" else "0.0MB"
        }
        val megaByte = kiloByte/1024
        return (BigDecimal(megaByte).setScale(1, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "MB")
    }
}
